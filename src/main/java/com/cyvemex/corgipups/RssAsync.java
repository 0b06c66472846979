/*
 * Downloads an RSS feed off the main thread and stores its items as Rssitem rows in the
 * slideshow-lwp-db SQLite database. The constructor opens the database and a DAO session.
 * doInBackground parses the feed from the URL, and onPostExecute, on the UI thread, writes the
 * rows, clears the session and closes the database. One instance therefore serves a single
 * download, since its database handle is not reopened.
 */
package com.cyvemex.corgipups;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.xml.sax.SAXException;

class RssAsync extends AsyncTask<Void, Void, RssFeed> {
    Context mContext;

    private String mUrl;
    private String mType;
    private RssItem mRssItem;
    private RssitemDao mRssDao;
    private ImagesourceDao mImageDao;
    private SQLiteDatabase db;

    private static final String TAG = "LWP_RssAsync";
    private AQuery aq;

    RssAsync(Context context, String url, String type) {

        mContext = context;
        mUrl = url;
        mType = type;

        aq = new AQuery(context);

        // A helper is created for each task, and the database it opens stays open until
        // onPostExecute closes it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "slideshow-lwp-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        mRssDao = daoSession.getRssitemDao();

        // Only "imageRss" uses the image table.
        if (type.equals("imageRss")) {
            mImageDao = daoSession.getImagesourceDao();
        }
    }
    private DaoSession daoSession;
    private DaoMaster daoMaster;

    @Override
    protected RssFeed doInBackground(Void... notUsed) {

        RssFeed feed = null;

        try {
            URL url = new URL(mUrl);
            // Any parse, network or other failure leaves feed null, so onPostExecute stores
            // nothing and leaves existing rows in place.
            feed = RssReader.read(url);

        } catch (SAXException e) {
            e.printStackTrace();
            daoSession.clear();

        } catch (IOException e) {
            e.printStackTrace();
            daoSession.clear();

        } catch (Exception e) {
            e.printStackTrace();
            daoSession.clear();
        }

        return feed;
    }

    @Override
    protected void onPostExecute(RssFeed result) {
        if (result != null) {
            // Any type but "imageRss" clears every stored Rssitem, once the feed has been read.
            if (!mType.equals("imageRss")) {
                mRssDao.deleteAll();
            }
            File sd = Environment.getExternalStorageDirectory();
            File cacheDir = new File(sd, "Android/data/com.cyvemex.corgipups");
            AQUtility.setCacheDir(cacheDir);

            ArrayList<RssItem> rssItems = result.getRssItems();
            for (RssItem item : rssItems) {
                mRssItem = item;
                // Seconds since the epoch, cast to int, so 1,700,000,123,456 ms is stored as
                // 1,700,000,123.
                int currentUnixTime = (int)(System.currentTimeMillis() / 1000);

                String description = "";
                try {
                    // If fromHtml throws, the empty string is kept as the description.
                    description = Html.fromHtml(item.getDescription()).toString();
                } catch (Exception e) {
                }

                // A null key is passed for the id, and pubDate stays null when the feed gives
                // none.
                Rssitem rssitem = new Rssitem(
                        null,
                        item.getLink(),
                        item.getTitle(),
                        item.getContent(),
                        description,
                        item.getPubDate() == null ? null : item.getPubDate().toString(),
                        currentUnixTime);
                mRssDao.insert(rssitem);
            }
        }

        // Runs whether or not a feed was read, so the database is closed on both paths.
        daoSession.clear();
        db.close();
    }
}
