/*
 * Manual run of the real launch: it calls AppJobTest.launch against whatever SERVER holds, the
 * default or the gnwca.server property, and prints the outcome instead of asserting it.
 */
package com.evvovio.gnwca;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app in Robolectric against the server at GrobalVar.SERVER (README: Start). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Fails if the launcher has not finished within ten seconds.
        StartActivity launcher = AppJobTest.launch();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Prints the opened screen's short class name, or the failure toast when nothing opened.
        System.out.println("open: " + (next == null ? "nothing, toast: " + ShadowToast.getTextOfLatestToast()
                : next.getComponent().getShortClassName()));
        // Prints every theme row, including type, as column-to-value maps.
        System.out.println("stored theme: " + AppInfoDBHelper.getInstance(launcher).getThemeByType());
    }
}
