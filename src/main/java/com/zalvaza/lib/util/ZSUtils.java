/*
 * Static helpers for converting pixels to dp, reading the app's own version info, and applying
 * layout params again on the UI thread.
 */
package com.zalvaza.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class ZSUtils {

    public static int px2dp(Context context, int px) {
        // The int overload widens to float and uses the same rounding.
        return px2dp(context, (float) px);
    }

    public static int px2dp(Context context, float px) {
        // For example, 100 px at density 1.5 is 66.67, which rounds to 67 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives "" if the app's own package info cannot be found.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 in that same case.
            return 0;
        }
    }

    /**
     * Applies the params again on the UI thread: a changed margin takes effect only then.
     */
    public static void relayout(Activity activity, final View view, final ViewGroup.LayoutParams lp) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting the same lp object again makes the view lay out with its changed
                // margins.
                view.setLayoutParams(lp);
            }
        });
    }
}
