/*
 * modify copies a JSONObject into a new tree, rewriting each key through toCamelCase. modifyValue
 * recurses into nested objects and into objects inside arrays, and leaves every other value as it
 * is. The input object is never written to.
 */
package ru.pelraro.utils.json.modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Turns the keys of a JSON tree into camelCase ("some_key" becomes "someKey"); keys that meet are refused. */
public class JsonFormatModifier {

    public JSONObject modify(JSONObject json) throws JSONException, DuplicateKeyException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String name = toCamelCase(key);
            // Example: "child_accounts" and "childAccounts" both become "childAccounts", so
            // whichever comes second throws.
            if (result.has(name)) {
                throw new DuplicateKeyException(name);
            }
            result.put(name, modifyValue(json.get(key)));
        }
        return result;
    }

    private Object modifyValue(Object value) throws JSONException, DuplicateKeyException {
        if (value instanceof JSONObject) {
            return modify((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                result.put(modifyValue(array.get(i)));
            }
            return result;
        }
        return value;
    }

    private static String toCamelCase(String key) {
        StringBuilder name = new StringBuilder(key.length());
        boolean upper = false;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '_') {
                // Underscores are dropped. The next character is upper-cased only if something was
                // already written, so "_id" becomes "id", "a__b" becomes "aB", and "a_" becomes
                // "a".
                upper = name.length() > 0;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.toString();
    }
}
