/*
 * Sends a pong for a PongUrl through "pong/send" with no login and returns the reply's "url"
 * string in OK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class SendPongCmd extends NetworkCommand<SendPongCmd.PongCommandParams, CommandStatus<?>> {

	public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// The pong URL is sent as the "url" value; a reply without "url" throws JSONException.
		return new CommandStatus.OK<>(call(null, "pong/send", "url", getParams().pongUrl.getUrl()).getString("url"));
	}

	public static class PongCommandParams {
		final PongUrl pongUrl;

		public PongCommandParams(PongUrl pongUrl) {
			this.pongUrl = pongUrl;
		}
	}
}
