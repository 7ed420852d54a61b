/*
 * Shows activity_host. Pressing check_update starts a version request, and VersionCallBack handles
 * its answer on the main thread.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evvovio.framework.net.http.HttpReqTask;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.callback.VersionCallBack;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * The main screen, with the update check.
 */
public class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
    }

    /** The check_update button's onClick: asks the server for the newest version. */
    public void checkUpdate(View view) {
        // SERVER is read at click time. The second VersionCallBack argument, which the tests run
        // on the update dialog's negative button, is null here.
        new HttpReqTask(GrobalVar.SERVER + "version.json", VersionResult.class, new VersionCallBack(this, null)).execute();
    }
}
