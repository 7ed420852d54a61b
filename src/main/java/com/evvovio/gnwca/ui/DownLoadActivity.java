/*
 * Has no layout: it enqueues one download and finishes at once, so the system download goes on
 * after the screen is gone.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the package URL, under "url" in the Bundle extra "bd", to the system's DownloadManager.
 */
public class DownLoadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the "bd" Bundle; without it getBundleExtra returns null and this line throws.
        String url = getIntent().getBundleExtra("bd").getString("url");
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
        finish();
    }
}
