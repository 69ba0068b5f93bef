/*
 * Turns a content uri into the list of its prefixes, from the bare scheme and authority down to
 * the full path. This lets ResourceObservable find observers registered at any level above a
 * notified uri.
 */
package ru.pelraro.data.dao;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MailUriMapper {

    public static final String AUTHORITY = "com.my.mailbox.content";
    public static final Uri ROOT = Uri.parse("content://" + AUTHORITY);

    public static Uri contentUri(String table) { return Uri.withAppendedPath(ROOT, table); }

    public List<Uri> map(Uri uri) {
        List<Uri> keys = new ArrayList<>();
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
        keys.add(builder.build());
        // encoded segments, so a key equals the uri as it was built (Uri.withAppendedPath keeps "@" in a login)
        for (String segment : uri.getEncodedPath().split("/")) {
            if (!segment.isEmpty()) {
                builder.appendEncodedPath(segment);
                keys.add(builder.build());
            }
        }
        return keys;
    }
}
