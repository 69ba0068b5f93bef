/*
 * Fetches cloud storage usage from "cloud/info", keeps the used and total byte counts in a Result,
 * stores a converted copy through AppCloudInfoProvider under the login, and returns the Result in
 * OK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.impl.AppCloudInfoProvider;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

public class GetCloudInfoCommand extends NetworkCommand<ServerCommandEmailParams, CommandStatus<?>> {

	public GetCloudInfoCommand(Context context, ServerCommandEmailParams params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		JSONObject json = call(getParams().getLogin(), "cloud/info");
		Result result = new Result(json.getLong("used"), json.getLong("total"));
		// The store runs on every successful fetch, before the status is returned, so the
		// provider's copy matches the Result the caller receives.
		new AppCloudInfoProvider(getContext()).store(getParams().getLogin(), new CloudInfoCreator().create(result));
		return new CommandStatus.OK<>(result);
	}

	public static class Result {
		private final long usedBytes;
		private final long totalBytes;

		public Result(long usedBytes, long totalBytes) {
			this.usedBytes = usedBytes;
			this.totalBytes = totalBytes;
		}

		public long getUsedBytes() {
			return usedBytes;
		}

		public long getTotalBytes() {
			return totalBytes;
		}
	}
}
