/*
 * Sends form-encoded POST requests to {base}/api/v1/{method} over HttpURLConnection and returns
 * the status code with the raw body. Response can then read that body as bytes or as JSON. post
 * blocks until the whole answer has been read, and Android forbids network calls on the main
 * thread.
 */
package ru.pelraro.network.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Client of the mail API: POST {base}/api/v1/{method} with form params, answers JSON or bytes. */
public class NetworkService {

	private final String baseUrl;

	public NetworkService(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public Response post(String method, String token, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are dropped, so a params map can carry optional fields. For example,
			// {a=1, b=null, c=x y} encodes as a=1&c=x+y.
			if (e.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/api/v1/" + method).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (token != null) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			// For codes of 400 and above, getInputStream throws and the body arrives on the error
			// stream. That is why the stream is chosen by code.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			// getErrorStream can return null when the server sent no body. That case gives an
			// empty array, which getJson reads as "{}".
			byte[] answer = in == null ? new byte[0] : readAll(in);
			return new Response(code, answer);
		} finally {
			// This runs after the body has been read, whether reading succeeded or threw.
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static class Response {
		private final int code;
		private final byte[] body;

		public Response(int code, byte[] body) {
			this.code = code;
			this.body = body;
		}

		public int getCode() {
			return code;
		}

		public boolean isSuccessful() {
			return code >= 200 && code < 300;
		}

		public byte[] getBytes() {
			return body;
		}

		public JSONObject getJson() throws JSONException {
			// An empty body reads as an empty object, so optString on it gives empty strings
			// instead of throwing.
			return new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
		}
	}
}
