/*
 * Robolectric tests of the launch and update flows. Some run against a local HttpServer that serve
 * points GrobalVar.SERVER at; they drive real HttpReqTask threads and pump the main looper through
 * waitFor until the posted callback has run. Others call ThemeCallBack and VersionCallBack
 * directly. They then check the database, cached images, global colours, toasts and dialogs.
 */
package com.evvovio.gnwca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.os.Looper;

import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.bean.VersionResult;
import com.evvovio.gnwca.callback.ThemeCallBack;
import com.evvovio.gnwca.callback.VersionCallBack;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.DownLoadActivity;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.ui.StartActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppJobTest {
    /**
     * A plain Activity used as the context for direct callback calls; JUnit builds a new test
     * instance, and so a new one, for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Points GrobalVar.SERVER at a new server on localhost. */
    private static HttpServer serve(String path, int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port is needed.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/" + path, exchange -> {
            // Length 0 means a chunked body of any size; every request on the path gets the same
            // status and body.
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(body.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // Global and left set after the test; IMGURL is not rebuilt from it.
        GrobalVar.SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    /** Runs the main looper until done holds, ten seconds at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the ten seconds. Idling the looper runs deliver's posted
        // callback, which sleeping alone would never run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if done never held within the time.
        assertTrue(done.getAsBoolean());
    }

    static StartActivity launch() throws Exception {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Finishing is the sign that the callback has run, whatever the outcome; StartApp reuses
        // this.
        waitFor(launcher::isFinishing);
        return launcher;
    }

    /** Checks that HostActivity opened; gives the only theme row. */
    private static HashMap opensHost(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call would see the next one or
        // null.
        assertEquals(HostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        List<HashMap> rows = AppInfoDBHelper.getInstance(activity).getThemeByType();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private void store(String themeJson) {
        // Uses type 0, and absent keys stay NULL, just as insertTheme leaves null fields.
        AppInfoDBHelper.getInstance(activity).insertTheme(0L, new Gson().fromJson(themeJson, ThemeInfo.class));
    }

    @Test
    public void launcherStoresServedThemeAndOpensHost() throws Exception {
        HttpServer server = serve("theme.json", 200, "{\"themeinfo\":{\"homeiconurl\":\"h\",\"appiconurl\":\"a\","
                + "\"phoneiconurl\":\"p\",\"mapiconurl\":\"m\",\"moreiconurl\":\"o\",\"bgimageurl\":\"b\",\"fontcolor\":\"#111\"}}");
        assertEquals("h", opensHost(launch()).get("homeiconurl"));
        server.stop(0);
        HashMap<String, String> cache = BaseApplication.getInstance().getCacheImgs();
        assertEquals("[one, two, three, four, five, six]", cache.keySet().toString());
        // Built from IMGURL itself, so the check holds whatever SERVER value IMGURL was fixed
        // with.
        assertEquals(GrobalVar.IMGURL + "b&imgs=400", cache.get("six"));
        assertEquals("#111", GrobalVar.textColor);
    }

    @Test
    public void failedThemeRequestWithNothingStoredShowsErrorAndOpensNothing() throws Exception {
        // Each case serves "{". A 500 status fails before the body is read. A 200 fails in Gson
        // with JsonSyntaxException. In the third case the server is stopped first, so the
        // connection attempt throws ConnectException.
        Object[][] cases = {{500, "HTTP 500"}, {200, "JsonSyntaxException"}, {200, "ConnectException"}};
        for (Object[] c : cases) {
            HttpServer server = serve("theme.json", (int) c[0], "{");
            if (c[1].equals("ConnectException")) {
                server.stop(0);
            }
            StartActivity launcher = launch();
            server.stop(0);
            // The toast carries HttpReqTask's message: "HTTP 500" or the exception's toString.
            assertTrue(ShadowToast.getTextOfLatestToast().contains((String) c[1]));
            // With no stored theme, a failure opens nothing.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
    }

    @Test
    public void storedThemeMergesWithServedOne() {
        store("{\"homeiconurl\":\"h\",\"appiconurl\":\"a-old\",\"phoneiconurl\":\"p\",\"bgimageurl\":\"b\",\"fontcolor\":\"#999\",\"titlebgcolor\":\"#888\"}");
        // Worked merge: the stored "a-old" becomes the served "a", and served empty strings
        // replace "p" and "#888". fontcolor is absent from the served theme, so it keeps "#999".
        new ThemeCallBack(activity).onSucess(new Gson().fromJson("{\"themeinfo\":{\"homeiconurl\":\"h\","
                + "\"appiconurl\":\"a\",\"phoneiconurl\":\"\",\"bgimageurl\":\"c\",\"titlebgcolor\":\"\"}}", ThemeResult.class));
        HashMap row = opensHost(activity);
        // Only the app icon and background, whose served values differ from the stored ones and
        // are non-empty, are expected in the cache. The unchanged "h" and the empty phone icon are
        // not.
        assertEquals("{two=" + GrobalVar.IMGURL + "a&imgs=30, six=" + GrobalVar.IMGURL + "c&imgs=400}", BaseApplication.getInstance().getCacheImgs().toString());
        assertEquals(Arrays.asList("a", "", "", "#999"), Arrays.asList(row.get("appiconurl"), row.get("phoneiconurl"),
                row.get("titlebgcolor"), row.get("fontcolor")));
        assertEquals("#999", GrobalVar.textColor);
    }

    @Test
    public void storedThemeIsUsedWhenServerSendsNoneOrFails() {
        store("{\"selmenucolor\":\"#123\",\"bgimageurl\":\"b\"}");
        // themeinfo stays null, which is the server-sends-no-theme case.
        new ThemeCallBack(activity).onSucess(new ThemeResult());
        opensHost(activity);
        assertEquals("#123", BaseApplication.getInstance().getAppTheme().getSelmenucolor());
        assertEquals("#123", GrobalVar.selectColor);
        assertEquals("b", BaseApplication.getInstance().getAppTheme().getBgimageurl());
        Activity failed = Robolectric.buildActivity(Activity.class).setup().get();
        // A failure with a theme stored still opens HostActivity and shows no toast.
        new ThemeCallBack(failed).onFailure("down");
        opensHost(failed);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void answer(String json) {
        // Feeds a parsed answer straight to the callback, with no network.
        new VersionCallBack(activity, null).onSucess(new Gson().fromJson(json, VersionResult.class));
    }

    @Test
    public void newerVersionIsDownloadedFromMainScreen() throws Exception {
        HttpServer server = serve("version.json", 200, "{\"result\":1,\"version\":2,\"packageurl\":\"http://localhost/a.apk\"}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The button's onClick runs checkUpdate, which starts a real request.
        host.findViewById(R.id.check_update).performClick();
        // Waits until the latest dialog is no longer the progress dialog, which means the answer
        // has been handled.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        server.stop(0);
        assertEquals(host.getString(R.string.found_newapp_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button starts DownLoadActivity; idling runs the work that the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The shadow DownloadManager records enqueued requests; index 0 is the only one.
        DownloadManager.Request request = shadowOf(download.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("http://localhost/a.apk", shadowOf(request).getUri().toString());
        assertTrue(download.isFinishing());
    }

    @Test
    public void versionBranchesAndWritePreferences() {
        boolean[] cancelled = {false};
        // Version 9 opens the update dialog, and its negative button runs the second argument.
        new VersionCallBack(activity, () -> cancelled[0] = true)
                .onSucess(new Gson().fromJson("{\"result\":1,\"version\":9}", VersionResult.class));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        // A JSON null answer shows no toast at all.
        answer("null");
        assertNull(ShadowToast.getTextOfLatestToast());
        // Version 1 counts as not newer here.
        answer("{\"result\":1,\"version\":1}");
        assertEquals(activity.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
        // result 0 shows the server's error text as a toast.
        answer("{\"result\":0,\"error\":\"busy\"}");
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        new VersionCallBack(activity, null).onFailure("HTTP 500");
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());
        // None of the dialogs these calls opened is left showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        new VersionCallBack(activity, null).writePreferences("v2");
        // The value is stored under key verinfo in the private preferences file verinfo.
        assertEquals("v2", activity.getSharedPreferences("verinfo", Activity.MODE_PRIVATE).getString("verinfo", null));
    }
}
