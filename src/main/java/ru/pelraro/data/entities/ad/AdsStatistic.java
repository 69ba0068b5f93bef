/*
 * Only holds ActionType: the three ad action kinds stored with each AdvertisingUrl.
 */
package ru.pelraro.data.entities.ad;

public final class AdsStatistic {

    public enum ActionType {
        SHOW, CLICK, CLOSE
    }
}
