/*
 * Gson wrapper whose only field is the theme found under the themeinfo key.
 */
package com.evvovio.gnwca.bean;

/**
 * The server's theme answer: {"themeinfo": {...}}.
 */
public class ThemeResult {
    private ThemeInfo themeinfo;

    /** Null when the server sends no theme. */
    public ThemeInfo getThemeinfo() {
        return themeinfo;
    }
}
