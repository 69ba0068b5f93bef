/*
 * Fetches an image through the network layer by sending its url to image/get for an account. The
 * response bytes are returned inside an OK status.
 */
package ru.pelraro.data.cmd.image;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class LoadImageCommand extends NetworkCommand<LoadImageCommand.Params, CommandStatus<?>> {

	public LoadImageCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException {
		return new CommandStatus.OK<>(send(getParams().account, "image/get", params("url", getParams().url)).getBytes());
	}

	public static class Params {
		final String url;
		final String account;

		Params(String url, String account) {
			this.url = url;
			this.account = account;
		}

		public static class Builder {
			private final String url;
			/**
			 * Optional, and stays null unless setAccount is called.
			 */
			private String account;

			public Builder(String url) {
				this.url = url;
			}

			public Builder setAccount(String account) {
				this.account = account;
				return this;
			}

			/**
			 * The Params constructor is package-private, so code outside the package builds Params
			 * through this Builder.
			 */
			public Params build(Context context) {
				return new Params(url, account);
			}
		}
	}
}
