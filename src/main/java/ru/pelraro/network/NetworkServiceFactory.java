/*
 * Builds a NetworkService for the base address stored in default shared preferences. Each create
 * call reads the setting again, so a changed address applies to the next client.
 */
package ru.pelraro.network;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.network.service.NetworkService;

/** App service the start registers: clients for the address in the "api_base_url" setting. */
public class NetworkServiceFactory {

	public static final String KEY_API_BASE_URL = "api_base_url";
	private final Context context;

	public NetworkServiceFactory(Context context) {
		this.context = context.getApplicationContext();
	}

	public NetworkService create() {
		String base = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_API_BASE_URL, null);
		// A missing setting fails at once, instead of building a client whose request URLs would
		// start with "null".
		if (base == null) {
			throw new IllegalStateException("Setting " + KEY_API_BASE_URL + " is not set");
		}
		return new NetworkService(base);
	}
}
