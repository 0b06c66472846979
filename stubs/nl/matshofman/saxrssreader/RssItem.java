// Stands in for the SAX RSS reader library's item, read from a ROME entry.
package nl.matshofman.saxrssreader;

import com.rometools.rome.feed.synd.SyndEntry;

import java.util.Date;

public class RssItem {
    private final SyndEntry entry;

    /**
     * Unlike the library's item, which is filled through setters while parsing, this one reads
     * each field from the ROME entry it wraps whenever a getter is called.
     */
    RssItem(SyndEntry entry) {
        this.entry = entry;
    }

    public String getTitle() {
        return entry.getTitle();
    }

    public String getLink() {
        return entry.getLink();
    }

    public String getDescription() {
        return entry.getDescription() == null ? null : entry.getDescription().getValue();
    }

    /** content:encoded, or null when the item has none. */
    public String getContent() {
        return entry.getContents().isEmpty() ? null : entry.getContents().get(0).getValue();
    }

    public Date getPubDate() {
        return entry.getPublishedDate();
    }
}
