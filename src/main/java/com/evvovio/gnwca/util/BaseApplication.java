/*
 * Process-wide holder reached through the static instance; getInstance returns null until onCreate
 * has run. The cache and theme fields are plain references set by callers, with no copying or
 * locking here.
 */
package com.evvovio.gnwca.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.evvovio.gnwca.bean.ThemeInfo;

import java.util.LinkedHashMap;

/**
 * The app's Application: keeps the theme in use and the image URLs queued at start.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * LinkedHashMap keeps insertion order; the tests expect the keys one to six in that order.
     */
    private LinkedHashMap<String, String> cacheImgs;
    private ThemeInfo appTheme;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The installed versionCode, from the manifest. */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; it is rethrown unchecked so
            // callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public LinkedHashMap<String, String> getCacheImgs() {
        return cacheImgs;
    }

    public void setCacheImgs(LinkedHashMap<String, String> cacheImgs) {
        this.cacheImgs = cacheImgs;
    }

    public ThemeInfo getAppTheme() {
        return appTheme;
    }

    public void setAppTheme(ThemeInfo appTheme) {
        this.appTheme = appTheme;
    }
}
