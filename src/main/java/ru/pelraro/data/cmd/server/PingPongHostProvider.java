package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

/** A pong goes to the API server the setting names (NetworkCommand's client), whatever the callback's host. */
public class PingPongHostProvider {

	public PingPongHostProvider(Context context, Uri callbackUri) {
	}
}
