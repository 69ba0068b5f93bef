/*
 * Checked exception naming the JSON key that two source keys were both converted into.
 */
package ru.pelraro.utils.json.modifier;

public class DuplicateKeyException extends Exception {

    private final String key;

    public DuplicateKeyException(String key) {
        super("Duplicate key '" + key + "'");
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
