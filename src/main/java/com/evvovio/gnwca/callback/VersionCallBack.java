/*
 * Handles the response of an app version check. Creating the callback immediately shows a progress
 * dialog, which onSucess or onFailure cancels. When the result code is 1 and the installed version
 * code is lower than the server's, a dialog offers to open DownLoadActivity with the package URL;
 * choosing cancel notifies the optional InterfaceCheckUpdate listener. writePreferences separately
 * stores a version string in private preferences.
 */
package com.evvovio.gnwca.callback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.util.BaseApplication;

public class VersionCallBack implements HttpReqCallBackHandler {
    private Context context;
    private ProgressDialog pd;
    /**
     * May be null; only the cancel button of the update dialog calls it.
     */
    private InterfaceCheckUpdate intAfterCheck;

    public VersionCallBack(Context context, InterfaceCheckUpdate intAfterCheck) {
        this.context = context;
        this.intAfterCheck = intAfterCheck;
        // The dialog appears as soon as the callback is constructed, before any response arrives.
        pd = new ProgressDialog(context);
        pd.setMessage("检查更新中,请稍后…");
        pd.show();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgressUpdate(Integer progress) {

    }

    @Override
    public void onSucess(Object result) {
        final VersionResult versionResult = (VersionResult) result;
        // A null result shows no message, but the progress dialog is still cancelled below.
        if (versionResult != null) {
            // Only the code 1 counts as success; any other value shows the server's error text.
            if (versionResult.getResult() == 1) {
                // Example: installed version 5 and server version 6 show the update dialog; with 6
                // and 6, the "no new version" toast appears.
                if (BaseApplication.getInstance().getVersionCode() < versionResult.getVersion()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.found_newapp_update);
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (intAfterCheck != null) {
                                intAfterCheck.afterCancel();
                            }
                        }
                    });
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The URL is put under "url" inside a Bundle that is attached as the
                            // extra "bd", not set directly on the intent.
                            Intent intent = new Intent(context, DownLoadActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("url", versionResult.getPackageurl());
                            intent.putExtra("bd", bd);
                            context.startActivity(intent);
                        }

                    });
                    builder.show();
                } else {
                    Toast.makeText(context, R.string.no_new_version, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, versionResult.getError(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every success path, so the progress dialog closes while the update dialog stays
        // open.
        pd.cancel();
    }

    @Override
    public void onFailure(String error) {
        pd.cancel();
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the caller react when the user declines the update.
     */
    public interface InterfaceCheckUpdate {
        public void afterCancel();
    }

    public void writePreferences(String verinfo) {
        // Both the preferences file and the key are named "verinfo"; commit writes synchronously.
        SharedPreferences preferences = context.getSharedPreferences("verinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("verinfo", verinfo);
        editor.commit();
    }
}
