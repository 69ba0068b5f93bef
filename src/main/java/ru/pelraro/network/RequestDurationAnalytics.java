/*
 * Writes the method name and duration in milliseconds of each finished request to the debug log
 * under the RequestDurationAnalytics tag. It records nothing else.
 */
package ru.pelraro.network;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RequestDurationAnalytics")
public class RequestDurationAnalytics {

	private static final Log LOG = Log.getLog(RequestDurationAnalytics.class);

	public void onRequestFinished(String method, long durationMillis) {
		LOG.d(method + " took " + durationMillis + " ms");
	}
}
