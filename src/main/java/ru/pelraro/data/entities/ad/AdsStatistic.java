package ru.pelraro.data.entities.ad;

/** Kinds of banner events whose statistics urls are stored. */
public final class AdsStatistic {

    private AdsStatistic() {
    }

    public enum ActionType {
        SHOW, CLICK, CLOSE
    }
}
