package ru.pelraro.logic.content;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Access is refused while any of the permissions is not granted.
 */
public class PermissionAccess {

    private final Context context;

    public PermissionAccess(Context context) {
        this.context = context;
    }

    public void checkAccess(Permission... permissions) throws PermissionException {
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.getName()) != PackageManager.PERMISSION_GRANTED) {
                throw new PermissionException(permission);
            }
        }
    }

    public static class PermissionException extends Exception {

        public PermissionException(Permission permission) {
            super("Permission not granted: " + permission.getName());
        }
    }
}
