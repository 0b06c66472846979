// Stands in for the SAX RSS reader library's feed: the items in the feed's order.
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

/**
 * Keeps only the item list that RssReader.read appends to.
 */
public class RssFeed {
    private final ArrayList<RssItem> rssItems = new ArrayList<>();

    public ArrayList<RssItem> getRssItems() {
        return rssItems;
    }
}
