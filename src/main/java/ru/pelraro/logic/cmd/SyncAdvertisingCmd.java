package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.TornadoResponseProcessor;

/** Checks the server's ad set (ads/sync) with the given client and reports how long it took; OK data is the banner count. */
public class SyncAdvertisingCmd extends Command<NetworkService, CommandStatus<?>> {

	private final RequestDurationAnalytics analytics;

	public SyncAdvertisingCmd(Context context, NetworkService service, RequestDurationAnalytics analytics) {
		super(service);
		this.analytics = analytics;
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		long start = System.currentTimeMillis();
		try {
			NetworkService.Response response = getParams().post("ads/sync", null, java.util.Collections.<String, String>emptyMap());
			analytics.onRequestFinished("ads/sync", System.currentTimeMillis() - start);
			return response.isSuccessful() ? new CommandStatus.OK<>(response.getJson().getInt("count"))
					: TornadoResponseProcessor.toStatus(response);
		} catch (IOException | JSONException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
	}
}
