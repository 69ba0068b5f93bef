package ru.pelraro.logic.content;

import android.text.TextUtils;

/**
 * A mail address as written in a header: "Name <box@host>", "\"Name\" <box@host>" or "box@host". The
 * name of a bare address is the address itself.
 */
public class ParsedAddress {

    private final String name;
    private final String email;

    public ParsedAddress(String address) {
        String value = address == null ? "" : address.trim();
        int open = value.lastIndexOf('<');
        int close = value.lastIndexOf('>');
        if (open >= 0 && close > open) {
            email = value.substring(open + 1, close).trim();
            String displayName = value.substring(0, open).trim();
            if (displayName.length() >= 2 && displayName.startsWith("\"") && displayName.endsWith("\"")) {
                displayName = displayName.substring(1, displayName.length() - 1).trim();
            }
            name = TextUtils.isEmpty(displayName) ? email : displayName;
        } else {
            email = value;
            name = value;
        }
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
