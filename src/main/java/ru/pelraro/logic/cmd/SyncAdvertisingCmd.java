package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;

public class SyncAdvertisingCmd extends NetworkCommand<NetworkService, CommandStatus<?>> {

	private final RequestDurationAnalytics analytics;

	public SyncAdvertisingCmd(Context context, NetworkService service, RequestDurationAnalytics analytics) {
		super(context, service);
		this.analytics = analytics;
	}

	@Override
	protected NetworkService service() {
		return getParams();
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
		long start = System.currentTimeMillis();
		JSONObject json = call(null, "ads/sync");
		analytics.onRequestFinished("ads/sync", System.currentTimeMillis() - start);
		dao(getContext(), AdvertisingParameters.class).create(new AdvertisingParameters(json.getInt("count")));
		return new CommandStatus.OK<>(json.getInt("count"));
	}
}
