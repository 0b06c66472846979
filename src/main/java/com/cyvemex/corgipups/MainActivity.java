/*
 * Shows the stored refresh time, prunes images, starts an RssAsync task in "rss" mode on the
 * launching intent's data, then records a new refresh time.
 */
package com.cyvemex.corgipups;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the last image refresh time, prunes old images and refreshes the feed whose URL is the
 * launching intent's data.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView lastRefresh = new TextView(this);
        // Read before the write below, so the view shows the previous refresh (0 on first launch).
        lastRefresh.setText(Long.toString(SystemPrefs.getLastImageRefreshTime(this)));
        setContentView(lastRefresh);

        Utils.removeOldImages(this);
        new RssAsync(this, getIntent().getDataString(), "rss").execute();
        // Runs right after execute, without waiting for the task to finish.
        SystemPrefs.setLastImageRefreshTime(this);
    }
}
