package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class OrmContentProvider extends ContentProvider {

    private static SqliteHelper helper;
    private static Context helperContext;

    // The app has one authority; a new application (as in each test) gets a new helper.
    public static synchronized SqliteHelper getDataBaseHelper(Context context, String authority) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            helper = new SqliteHelper(app);
            helperContext = app;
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
