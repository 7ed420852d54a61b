/*
 * SQLite store for the theme, kept as one helper per application context. insertTheme flattens a
 * ThemeInfo into a row through Gson's JSON tree, getThemeByType reads every row back as string
 * maps, and deleteAllTheme clears the table. The schema is built from COLUMNS, so COLUMNS and
 * ThemeInfo's field names must stay the same set.
 */
package com.evvovio.gnwca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evvovio.gnwca.bean.ThemeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite store. The theme table holds the stored theme, one column a ThemeInfo field.
 */
public class AppInfoDBHelper extends SQLiteOpenHelper {
    /**
     * Must list exactly ThemeInfo's field names: insertTheme uses each Gson key as a column name,
     * so a field with no column makes the insert fail.
     */
    private static final String[] COLUMNS = {"homeiconurl", "appiconurl", "phoneiconurl",
            "mapiconurl", "moreiconurl", "bgimageurl", "titlebgcolor", "titlefontcolor",
            "unselmenucolor", "selmenucolor", "fontcolor", "textbgcolor", "tablebgcolor"};
    private static AppInfoDBHelper instance;
    private final Context app;

    private AppInfoDBHelper(Context app) {
        super(app, "appinfo.db", null, 1);
        this.app = app;
    }

    /** One instance for the running application. */
    public static synchronized AppInfoDBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, such as a fresh Application gives, replaces the helper
        // so that the helper stays bound to the current context.
        if (instance == null || instance.app != app) {
            instance = new AppInfoDBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and appending " TEXT" gives "type INTEGER, homeiconurl TEXT, ...,
        // tablebgcolor TEXT". This runs only when the database file is first created, and the
        // version stays 1.
        db.execSQL("CREATE TABLE theme (type INTEGER, "
                + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every stored theme row, each a map of column name to value. */
    public List<HashMap> getThemeByType() {
        List<HashMap> rows = new ArrayList<HashMap>();
        // There is no selection and no ordering: type plays no part, rows come back in SQLite's
        // order, and an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query("theme", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives type as text, such as "0", and gives null for NULL columns.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public void insertTheme(long type, ThemeInfo themeInfo) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        // Gson leaves null fields out: their columns stay NULL.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(themeInfo).getAsJsonObject().entrySet()) {
            // getAsString keeps an empty string as "", so an empty served value is stored rather
            // than left NULL.
            values.put(field.getKey(), field.getValue().getAsString());
        }
        // Adds a row and never replaces one; a caller that wants a single theme row must call
        // deleteAllTheme first.
        getWritableDatabase().insert("theme", null, values);
    }

    public void deleteAllTheme() {
        getWritableDatabase().delete("theme", null, null);
    }
}
