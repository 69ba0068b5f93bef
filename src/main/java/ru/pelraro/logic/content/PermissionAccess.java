/*
 * Holds the exception for a permission that is not granted; its message names the Android
 * permission string.
 */
package ru.pelraro.logic.content;

public class PermissionAccess {

    public static class PermissionException extends Exception {

        public PermissionException(Permission permission) {
            super("Permission not granted: " + permission.getName());
        }
    }
}
