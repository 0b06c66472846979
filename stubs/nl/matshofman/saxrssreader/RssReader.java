// Stands in for the SAX RSS reader library, which no registry serves; ROME does the parsing.
package nl.matshofman.saxrssreader;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RssReader {
    /**
     * Unlike the library's own SAX handler, ROME's SyndFeedInput parses here, so ROME's other
     * formats such as Atom are accepted as well. ROME's FeedException is wrapped in SAXException,
     * and a failed openStream throws IOException.
     */
    public static RssFeed read(URL url) throws SAXException, IOException {
        try (InputStream in = url.openStream()) {
            RssFeed feed = new RssFeed();
            for (SyndEntry entry : new SyndFeedInput().build(new InputSource(in)).getEntries()) {
                feed.getRssItems().add(new RssItem(entry));
            }
            return feed;
        } catch (FeedException e) {
            throw new SAXException(e);
        }
    }
}
