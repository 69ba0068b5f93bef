package ru.pelraro.logic.content.ad;

/** Advertising of the data manager. */
public interface AdsManager {
}
