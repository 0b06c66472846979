/*
 * Trims the Imagesource table and its image files so that at most 31 rows remain. removeOldImages
 * opens its own DAO session on slideshow-lwp-db and lists the rows by descending Id. It deletes
 * every row past the first 31 together with its file, then clears the session and closes the
 * database.
 */
package com.cyvemex.corgipups;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

public class Utils {

    private static final String TAG = "LWP_Utils";

    /**
     * Removes all but the 31 newest images, along with their files.
     */
    public static void removeOldImages(Context acontext) {
        AQuery aq = new AQuery(acontext);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(acontext, "slideshow-lwp-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ImagesourceDao mImageDao = daoSession.getImagesourceDao();

        // Fetch by descending order.
        List<Imagesource> result = mImageDao.queryBuilder().orderDesc(ImagesourceDao.Properties.Id).list();
        // An empty table skips straight to the cleanup at the end.
        if (!result.isEmpty()) {
            int noRows = result.size();
            Log.w(TAG, "No rows = " + Integer.toString(noRows));
            // With 30 rows or fewer nothing is deleted, and this path closes the database itself
            // because it returns early.
            if (noRows <= 30) {
                db.close();
                return;
            }

            File file;
            for (int i = 0; i < noRows; i++) {
                // Indices 0 to 30 hold the 31 highest Ids and are kept, so with 35 rows only
                // indices 31 to 34 are removed.
                if (i <= 30) {
                    continue;
                }

                Imagesource image = result.get(i);

                // A cached value of 1 means the url field holds a local file path. Otherwise the
                // file is looked up in the AQuery cache for that URL, which may give null.
                if (image.getCached() == 1) {
                    file = new File(image.getUrl());
                } else {
                    file = aq.getCachedFile(image.getUrl());
                }

                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // The row is deleted even when no file was found to remove.
                mImageDao.delete(image);
            }
        }

        daoSession.clear();
        db.close();
    }
}
