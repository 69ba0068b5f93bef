package ru.pelraro.logic.content;

/** From the first position up to, not including, the last. */
public class ThumbnailsRange {

    private final int from;
    private final int to;

    public ThumbnailsRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
