/*
 * Finds the visible advertising banners for a location, newest first. It keeps only those whose
 * sender and participants rules fit the given info, then wraps them in a BannersContent.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;

public class SelectBannersContent extends DatabaseCommandBase<BannersAdvertisingContentInfo, BannersContent, Integer> {

    public SelectBannersContent(Context context, BannersAdvertisingContentInfo info) { super(context, null, info); }

    @Override
    protected AsyncDbHandler.CommonResponse<BannersContent, Integer> request(Dao<BannersContent, Integer> unused) throws SQLException {
        Dao<AdvertisingBanner, String> dao = getDao(AdvertisingBanner.class);
        BannersAdvertisingContentInfo info = getParams();
        List<AdvertisingBanner> banners = new ArrayList<>();
        // Sorting by date in descending order happens in SQL, and the filtering loop below keeps
        // that order.
        for (AdvertisingBanner banner : dao.queryBuilder().orderBy("date", false).where()
                .eq("location", info.getLocation().getType()).and().eq("visible", true).query()) {
            if (matches(banner.getSender(), info.getSender()) && matches(banner.getParticipants(), info.getParticipants())) {
                banners.add(banner);
            }
        }
        // When no banner matches, the response is built from 0 instead of from an empty
        // BannersContent.
        return banners.isEmpty() ? new AsyncDbHandler.CommonResponse<>(0) : new AsyncDbHandler.CommonResponse<>(new BannersContent(banners));
    }

    /**
     * A null or empty rule matches anything. Otherwise the actual value must be non-null and
     * contain the rule: rule "bo" matches "robot", but it matches neither "ox" nor a null sender.
     */
    private static boolean matches(String target, String actual) { return target == null || target.isEmpty() || actual != null && actual.contains(target); }
}
