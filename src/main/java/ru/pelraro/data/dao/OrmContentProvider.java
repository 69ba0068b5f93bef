package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.sqlitehelper.SqliteHelper;

/**
 * Owner of the database helper of its authority. The helper is built from the application context on first
 * use, so it is reachable before the provider itself is created. The app reads data through the DAOs, not
 * through provider queries.
 */
public class OrmContentProvider extends ContentProvider {

    private static final Map<String, SqliteHelper> HELPERS = new HashMap<>();
    private static final Map<String, Context> CONTEXTS = new HashMap<>();

    /** One helper per authority; a new application (as in each test) gets a new one. */
    public static synchronized SqliteHelper getDataBaseHelper(Context context, String authority) {
        Context app = context.getApplicationContext();
        SqliteHelper helper = HELPERS.get(authority);
        if (helper == null || CONTEXTS.get(authority) != app) {
            helper = new SqliteHelper(app);
            HELPERS.put(authority, helper);
            CONTEXTS.put(authority, app);
        }
        return helper;
    }

    @Override
    public boolean onCreate() { return true; }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) { return null; }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) { return null; }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) { return null; }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) { return 0; }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) { return 0; }
}
