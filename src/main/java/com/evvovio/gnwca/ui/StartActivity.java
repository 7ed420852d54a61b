/*
 * Sets no layout and only fires the theme request; everything else happens in ThemeCallBack once
 * the answer or failure is posted to the main thread.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.framework.net.http.HttpReqTask;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.callback.ThemeCallBack;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * The launcher: asks the server for the theme; ThemeCallBack then opens HostActivity or shows the
 * error, and finishes this Activity.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SERVER is read on every launch, so an address that the tests set takes effect.
        new HttpReqTask(GrobalVar.SERVER + "theme.json", ThemeResult.class, new ThemeCallBack(this)).execute();
    }
}
