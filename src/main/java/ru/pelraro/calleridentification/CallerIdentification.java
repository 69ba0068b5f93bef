package ru.pelraro.calleridentification;

/** What started the app (launcher, push, widget, link...), reported with the start statistics. */
public class CallerIdentification {

    private final String caller;

    public CallerIdentification(String caller) {
        this.caller = caller;
    }

    public String getCaller() {
        return caller;
    }
}
