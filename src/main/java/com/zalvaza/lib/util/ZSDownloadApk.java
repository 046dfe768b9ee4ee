/*
 * downloadApk first looks for a launch intent. If the package is installed and forceDownload is
 * false, it starts that app and reports onExist. Otherwise it reports onStart, and a background
 * thread fetches the URL, reports onRunning once the status is 200, and streams the body into
 * name.apk. It then starts the installer and reports onSuccess on the main thread. Any exception
 * on that thread is reported through onFailed with its message.
 */
package com.zalvaza.lib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an installed package, or downloads its APK off the main thread into the app's external
 * files dir (the cache dir when there is none) and hands it to the system's installer through the
 * app's FileProvider ("&lt;package&gt;.file.path"). The listener is called on the main thread.
 */
public class ZSDownloadApk {

    public interface ZSDownloadApkListener {
        void onStart();

        void onRunning();

        void onSuccess();

        void onFailed(String errorMsg);

        void onPending();

        void onPaused();

        void onExist();
    }

    /**
     * @param forceDownload download even if the package is already installed
     */
    public void downloadApk(final Context context, String name, final String url, String packageName, boolean forceDownload, final ZSDownloadApkListener listener) {
        // The result is null when the package is not installed or has no launcher activity, and
        // then the download path is taken.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null && !forceDownload) {
            // The flag is needed because the context passed in may not be an activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            // Unlike the download callbacks, onExist and onStart run on the caller's thread.
            listener.onExist();
            return;
        }

        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // For example, name "game" gives game.apk in the chosen directory.
        final File file = new File(dir != null ? dir : context.getCacheDir(), name + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // A non-200 status ends in onFailed with text such as "HTTP 404".
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // onRunning is reported once, before any bytes are read.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRunning();
                        }
                    });
                    InputStream in = conn.getInputStream();
                    // FileOutputStream truncates an earlier file with the same name, so each
                    // download starts from empty.
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    final Intent install = new Intent(Intent.ACTION_VIEW);
                    // If the authority does not match a FileProvider declared by the app,
                    // getUriForFile throws and onFailed is reported.
                    install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".file.path", file),
                            "application/vnd.android.package-archive");
                    // The read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(install);
                            // onSuccess means the installer was started, not that the package was
                            // installed.
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
