/*
 * Stores and reads the time of the last image refresh, in Unix seconds, in a private
 * SharedPreferences file.
 */
package com.cyvemex.corgipups;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemPrefs {
    protected static final String PREFERENCE = "com.cyvemex.corgipups";
    protected static final String LAST_IMAGE_REFRESH = "lwp_last_image_refresh_time";

    protected static long getLastImageRefreshTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // Returns 0 when no refresh has been recorded yet.
        long last_refresh_unix = preferences.getLong(LAST_IMAGE_REFRESH, 0);
        return last_refresh_unix;
    }

    protected static void setLastImageRefreshTime(Context context) {
        long currentUnixTime = System.currentTimeMillis() / 1000;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_IMAGE_REFRESH, currentUnixTime);
        // commit writes synchronously on the calling thread, so the value is saved before the
        // method returns.
        editor.commit();
    }
}
