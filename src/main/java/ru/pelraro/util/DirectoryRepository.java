/*
 * Gives app directories from the application context. Logs always go under the internal files
 * directory, and downloads go to app-specific external storage when it exists, otherwise under
 * internal files.
 */
package ru.pelraro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DirectoryRepository {

    private final Context context;

    private DirectoryRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DirectoryRepository from(Context context) {
        return new DirectoryRepository(context);
    }

    public File getLogDir() {
        return new File(context.getFilesDir(), "logs");
    }

    public File getDownloadsDir() {
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback File
        // is not created on disk here.
        return external != null ? external : new File(context.getFilesDir(), "downloads");
    }
}
