/*
 * Immutable value of a readable address and a locale string, both set in the constructor and only
 * read after that.
 */
package ru.pelraro.logic.content;

public class MetaTaxi {

    private final String readableAddress;
    private final String locale;

    public MetaTaxi(String readableAddress, String locale) {
        this.readableAddress = readableAddress;
        this.locale = locale;
    }

    public String getReadableAddress() {
        return readableAddress;
    }

    public String getLocale() {
        return locale;
    }
}
