package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.TornadoResponseProcessor;

/** Answers a server ping with its callback URL (pong/send); OK data is the URL the server confirmed. */
public class SendPongCmd extends Command<SendPongCmd.PongCommandParams, CommandStatus<?>> {

	private final PingPongHostProvider hostProvider;

	public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
		super(params);
		this.hostProvider = hostProvider;
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		try {
			NetworkService.Response response = hostProvider.getService().post("pong/send", null,
					NetworkCommand.params("url", getParams().pongUrl.getUrl()));
			return response.isSuccessful() ? new CommandStatus.OK<>(response.getJson().getString("url"))
					: TornadoResponseProcessor.toStatus(response);
		} catch (IOException | JSONException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
	}

	public static class PongCommandParams {
		final PongUrl pongUrl;

		public PongCommandParams(PongUrl pongUrl) {
			this.pongUrl = pongUrl;
		}
	}
}
