package ru.pelraro.util.log;

/** Builds a one-line log message: a title followed by key=value pairs. */
public class LogBuilder {

    private final StringBuilder text;

    public LogBuilder(String title) {
        text = new StringBuilder(title);
    }

    public LogBuilder addString(String key, String value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public String build() {
        return text.toString();
    }
}
