package ru.pelraro.logic.content;

import android.text.TextUtils;

/** The display name of a header address: "Name <box@host>", "\"Name\" <box@host>" or a bare "box@host" (its own name). */
public class ParsedAddress {

    private final String name;

    public ParsedAddress(String address) {
        String value = address == null ? "" : address.trim();
        int open = value.lastIndexOf('<');
        int close = value.lastIndexOf('>');
        if (open >= 0 && close > open) {
            String displayName = value.substring(0, open).trim();
            if (displayName.length() >= 2 && displayName.startsWith("\"") && displayName.endsWith("\"")) {
                displayName = displayName.substring(1, displayName.length() - 1).trim();
            }
            name = TextUtils.isEmpty(displayName) ? value.substring(open + 1, close).trim() : displayName;
        } else {
            name = value;
        }
    }

    public String getName() {
        return name;
    }
}
