/*
 * Holds the banner list given at construction; getBanners returns that same list reference.
 */
package ru.pelraro.data.cmd.server;

import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public class AdsConfiguration {

	private final List<AdvertisingBanner> banners;

	public AdsConfiguration(List<AdvertisingBanner> banners) {
		this.banners = banners;
	}

	public List<AdvertisingBanner> getBanners() {
		return banners;
	}
}
