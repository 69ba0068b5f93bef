/*
 * Groups a list of AdvertisingBanner objects fixed at construction; getBanners returns that same
 * list reference.
 */
package ru.pelraro.data.entities.ad;

import java.util.List;

public class BannersContent {

    private final List<AdvertisingBanner> banners;

    public BannersContent(List<AdvertisingBanner> banners) { this.banners = banners; }

    public List<AdvertisingBanner> getBanners() { return banners; }
}
