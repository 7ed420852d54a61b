/*
 * Mutable statics shared across the app. The colours start at these defaults, and the tests expect
 * an applied theme to overwrite them.
 */
package com.evvovio.gnwca.util;

/**
 * Global settings: the server's address and the colours of the theme in use.
 */
public class GrobalVar {
    /** The server's address; the system property gnwca.server sets it. */
    public static String SERVER = System.getProperty("gnwca.server", "http://localhost:8000/");
    /** An image path and "&imgs=" with its size follow. */
    public static final String IMGURL = SERVER + "img?path=";

    public static String textColor = "#333333";
    public static String selectColor = "#1e88e5";
    public static String unselectColor = "#757575";
}
