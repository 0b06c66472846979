/*
 * Robolectric tests that launch MainActivity on a feed-file URI and check the database afterwards:
 * "rss" mode replaces stored items, an unreadable feed keeps them, startup pruning keeps the
 * newest 31 images, and "imageRss" mode appends. setUp makes AsyncTasks run inline and seeds one
 * old Rssitem, so the tests can tell replacing from appending.
 */
package com.cyvemex.corgipups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call opens a fresh session, so queries read rows written by the code under test rather
     * than entities cached in an earlier session.
     */
    private static DaoSession session() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "slideshow-lwp-db", null)
                .getWritableDatabase()).newSession();
    }

    private String feed() throws Exception {
        File file = tmp.newFile();
        // Two items: the first has every field, with a description holding escaped markup; the
        // second has only a title and a link.
        Files.writeString(file.toPath(), "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">"
                + "<channel><title>P</title><item><title>One</title><link>http://pups/1</link>"
                + "<description>&lt;b&gt;Hi&lt;/b&gt; there</description><content:encoded>Body</content:encoded>"
                + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate></item><item><title>Two</title>"
                + "<link>http://pups/2</link></item></channel></rss>");
        // A file URI, so the feed is read from disk without a network.
        return file.toURI().toString();
    }

    private MainActivity start(String url) {
        // A null url gives an intent with no data, so getDataString returns null.
        Intent intent = new Intent(Intent.ACTION_MAIN, url == null ? null : Uri.parse(url));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted to the main looper, such as the task's completion callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void setUp() {
        // Makes execute run the background work synchronously on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        session().getRssitemDao().insert(new Rssitem(null, "http://pups/old", "Old", null, "", "", 1));
    }

    @Test
    public void refreshReplacesStoredItemsWithTheFeeds() throws Exception {
        MainActivity activity = start(feed());

        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // No refresh was recorded before this launch, so the text shows 0.
        assertEquals("0", shown.getText().toString());
        List<Rssitem> items = session().getRssitemDao().queryBuilder().orderAsc(RssitemDao.Properties.Id).list();
        // Two rows, not three: the seeded "Old" item was removed.
        assertEquals(2, items.size());
        Rssitem first = items.get(0);
        assertEquals("http://pups/1", first.getLink());
        assertEquals("One", first.getTitle());
        assertEquals("Body", first.getContent());
        // The escaped markup arrives as "<b>Hi</b> there" and is stored with the tags stripped.
        assertEquals("Hi there", first.getDescription());
        // Stored via Date.toString in the default time zone, so the expected value is formatted
        // the same way.
        assertEquals(Date.from(Instant.parse("2026-12-01T10:00:00Z")).toString(), first.getPubDate());
        // stored is in seconds, allowed to be up to 60 off the current time.
        assertEquals(System.currentTimeMillis() / 1000, first.getStored(), 60);
        assertNull(items.get(1).getContent());
        assertNull(items.get(1).getPubDate());
        // A missing description is stored as "", while missing content and pubDate stay null.
        assertEquals("", items.get(1).getDescription());
        assertTrue(SystemPrefs.getLastImageRefreshTime(activity) > 0);
    }

    @Test
    public void unreadableFeedKeepsStoredItems() {
        // Opening the missing file fails, so the seeded row is kept.
        start(new File(tmp.getRoot(), "missing.xml").toURI().toString());

        assertEquals(1, session().getRssitemDao().count());
    }

    @Test
    public void startKeepsTheNewest31ImagesAndDeletesTheOthersFiles() throws Exception {
        File oldest = tmp.newFile("oldest.jpg");
        ImagesourceDao images = session().getImagesourceDao();
        // Row id 1 points to a real temp file, and ids 2 to 40 hold URLs. Keeping 31 of the 40
        // rows drops ids 1 to 9, so the first id left is 10 and the file is deleted.
        images.insert(new Imagesource(null, oldest.getPath(), 1));
        for (int i = 2; i <= 40; i++) {
            images.insert(new Imagesource(null, "http://pups/" + i + ".jpg", 0));
        }

        start(null);

        List<Imagesource> left = session().getImagesourceDao().queryBuilder().orderAsc(ImagesourceDao.Properties.Id).list();
        assertEquals(31, left.size());
        assertEquals(10L, (long) left.get(0).getId());
        assertFalse(oldest.exists());
    }

    @Test
    public void imageRssKeepsStoredItemsAndAddsTheFeeds() throws Exception {
        // The task runs directly with the application context. The seeded row plus the two feed
        // items gives 3.
        new RssAsync(RuntimeEnvironment.getApplication(), feed(), "imageRss").execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, session().getRssitemDao().count());
    }
}
