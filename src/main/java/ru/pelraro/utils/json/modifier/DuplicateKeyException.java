package ru.pelraro.utils.json.modifier;

/** Two keys of one JSON object mean the same key once their spelling is corrected. */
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
