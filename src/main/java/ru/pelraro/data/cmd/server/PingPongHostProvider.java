package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.Locator;

/** Gives the client a pong for a pushed callback URL is sent with: the API server the setting names. */
public class PingPongHostProvider {

	private final Context context;
	private final Uri callbackUri;

	public PingPongHostProvider(Context context, Uri callbackUri) {
		this.context = context.getApplicationContext();
		this.callbackUri = callbackUri;
	}

	public NetworkService getService() {
		return Locator.locate(context, NetworkServiceFactory.class).create();
	}

	public Uri getCallbackUri() {
		return callbackUri;
	}
}
