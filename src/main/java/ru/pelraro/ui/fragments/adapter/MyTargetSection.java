/*
 * Pairs a title with a list of AppwallAdWrapper entries; both are kept exactly as passed, the list
 * by reference.
 */
package ru.pelraro.ui.fragments.adapter;

import java.util.List;

import ru.pelraro.logic.mytarget.AppwallAdWrapper;

public class MyTargetSection {

    private final String title;
    private final List<AppwallAdWrapper> ads;

    public MyTargetSection(String title, List<AppwallAdWrapper> ads) {
        this.title = title;
        this.ads = ads;
    }

    public String getTitle() {
        return title;
    }

    public List<AppwallAdWrapper> getAds() {
        return ads;
    }
}
