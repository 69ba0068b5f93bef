/*
 * Requests a new chunk of ad banners from "ads/chunk" without a login. When the parameters are
 * BannersAdvertisingContentInfo, it adds location, participants and sender to the query. Each
 * banner is stamped with the local time, keeps the visibility stored for its id, and is stored;
 * the list is returned inside an AdsConfiguration. Database failures yield ADS_POST_EXECUTE_ERROR,
 * while server and JSON errors are thrown.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;

public class GetNewAdvertisingChunkCmd extends NetworkCommand<AdvertisingContentInfo, CommandStatus<?>> {

	public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo contentInfo) {
		super(context, contentInfo);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// For any other info type the query stays empty and the request carries no filter fields.
		Object[] query = {};
		if (getParams() instanceof BannersAdvertisingContentInfo) {
			BannersAdvertisingContentInfo info = (BannersAdvertisingContentInfo) getParams();
			query = new Object[]{"location", info.getLocation().getType(), "participants", info.getParticipants(), "sender", info.getSender()};
		}
		List<AdvertisingBanner> banners = rows(call(null, "ads/chunk", query).getJSONArray("banners"), json -> {
			AdvertisingBanner banner = new AdvertisingBanner();
			banner.setId(json.getString("id"));
			// valueOf throws IllegalArgumentException for a location name that AdLocation.Type
			// does not define.
			banner.setLocation(AdLocation.Type.valueOf(json.getString("location")));
			banner.setParticipants(json.getString("participants"));
			banner.setSender(json.getString("sender"));
			// The date is the local receive time, not a value from the server.
			banner.setDate(System.currentTimeMillis());
			return banner;
		});
		try {
			Dao<AdvertisingBanner, ?> dao = dao(getContext(), AdvertisingBanner.class);
			for (AdvertisingBanner banner : banners) {
				// queryForSameId looks the banner up by its id field and returns null for an
				// unseen banner, which therefore becomes visible.
				AdvertisingBanner stored = dao.queryForSameId(banner);
				// a banner the user hid stays hidden when the server sends it again
				banner.setVisible(stored == null || stored.isVisible());
			}
			store(getContext(), AdvertisingBanner.class, banners);
		} catch (SQLException e) {
			// The banners already parsed are dropped; this status carries no configuration.
			return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>();
		}
		return new CommandStatus.OK<>(new AdsConfiguration(banners));
	}
}
