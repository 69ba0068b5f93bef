package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.WeakHashMap;

import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class OrmContentProvider extends ContentProvider {

    private static final Map<Context, SqliteHelper> HELPERS = new WeakHashMap<>();

    // The app has one authority. Each application (as in each test) keeps its own helper, so work an old one
    // still finishes never swaps the helper of the next.
    public static synchronized SqliteHelper getDataBaseHelper(Context context, String authority) {
        Context app = context.getApplicationContext();
        SqliteHelper helper = HELPERS.get(app);
        if (helper == null) {
            helper = new SqliteHelper(app);
            HELPERS.put(app, helper);
        }
        return helper;
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) { return null; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) { return 0; }
}
