package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;

/** Loads the banners for a letter's content (ads/chunk) and stores them; OK data is the AdsConfiguration. */
public class GetNewAdvertisingChunkCmd extends NetworkCommand<AdvertisingContentInfo, CommandStatus<?>> {

	public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo contentInfo) {
		super(context, contentInfo);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		Object[] query = {};
		if (getParams() instanceof BannersAdvertisingContentInfo) {
			BannersAdvertisingContentInfo info = (BannersAdvertisingContentInfo) getParams();
			query = new Object[]{"location", info.getLocation().getType(), "participants", info.getParticipants(), "sender", info.getSender()};
		}
		JSONArray array = call(null, "ads/chunk", query).getJSONArray("banners");
		List<AdvertisingBanner> banners = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AdvertisingBanner banner = new AdvertisingBanner();
			banner.setId(json.getString("id"));
			banner.setLocation(AdLocation.Type.valueOf(json.getString("location")));
			banner.setTitle(json.getString("title"));
			banner.setUrl(json.getString("url"));
			banner.setParticipants(json.getString("participants"));
			banner.setSender(json.getString("sender"));
			banner.setDate(System.currentTimeMillis());
			banners.add(banner);
		}
		try {
			Dao<AdvertisingBanner, ?> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
					.getDao(AdvertisingBanner.class);
			for (AdvertisingBanner banner : banners) {
				dao.createOrUpdate(banner);
			}
		} catch (SQLException e) {
			return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>();
		}
		return new CommandStatus.OK<>(new AdsConfiguration(banners));
	}
}
