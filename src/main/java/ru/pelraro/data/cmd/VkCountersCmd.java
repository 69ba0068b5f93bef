/*
 * Network command that sends a counter type and an access token to the "vk/counters" call and
 * wraps the integer "count" from the response in a VkCountersInfo.
 */
package ru.pelraro.data.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class VkCountersCmd extends NetworkCommand<VkCountersCmd.Params, VkCountersInfo> {

	public VkCountersCmd(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected VkCountersInfo request() throws ServerException, JSONException {
		// The first argument is null, and the names "type" and "access_token" are each followed by
		// their values; getInt reads the "count" field of the result.
		return new VkCountersInfo(call(null, "vk/counters", "type", getParams().counterType, "access_token", getParams().vkAccessToken)
				.getInt("count"));
	}

	@Override
	protected VkCountersInfo onError(CommandStatus<?> status) {
		// Every error status gives null instead of a counters object, so callers must handle a
		// null result.
		return null;
	}

	public static class Params {
		final String counterType;
		final String vkAccessToken;

		public Params(String counterType, String vkAccessToken) {
			this.counterType = counterType;
			this.vkAccessToken = vkAccessToken;
		}
	}
}
