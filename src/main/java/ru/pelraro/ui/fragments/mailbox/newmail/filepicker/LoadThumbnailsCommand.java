/*
 * Queries a media collection's content URI for its newest entries, up to count. For each entry it
 * gives a ThumbnailViewModel holding the item URI, MIME type and size. It runs on the "FILE_IO"
 * executor, and any runtime failure yields an empty list.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadThumbnailsCommand extends Command<ThumbnailSource, ArrayList<ThumbnailViewModel>> {

    private final int count;

    public LoadThumbnailsCommand(int count, ThumbnailSource source) {
        super(source);
        this.count = count;
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector selector) {
        ArrayList<ThumbnailViewModel> thumbnails = new ArrayList<>();
        Bundle query = new Bundle();
        // Bundle query arguments ask the provider to sort by DATE_ADDED, newest first, and to
        // return at most count rows.
        query.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_ADDED});
        query.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        query.putInt(ContentResolver.QUERY_ARG_LIMIT, count);
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        // The command has no context of its own: the application's resolver is used.
        try (Cursor cursor = ActivityThread.currentApplication().getContentResolver()
                .query(getParams().getContentUri(), projection, query, null)) {
            // The size check caps the list even if the provider ignores the limit: count 20 with 5
            // items gives 5, and count 0 gives none; a null cursor also gives none.
            while (cursor != null && cursor.moveToNext() && thumbnails.size() < count) {
                // Column indexes follow the projection order. The item URI is the collection URI
                // with _ID appended, so id 42 becomes ".../42".
                thumbnails.add(new ThumbnailViewModel(ContentUris.withAppendedId(getParams().getContentUri(), cursor.getLong(0)),
                        cursor.getString(1), cursor.getLong(2)));
            }
        } catch (RuntimeException e) {
            // no permission or no media store: no thumbnails
        }
        return thumbnails;
    }

    /**
     * Runs on the executor named "FILE_IO".
     */
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
