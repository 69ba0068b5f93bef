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

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Plain HTTP client of the mail API: POST {base}/api/v1/{method} with form params, answers JSON or bytes. */
@LogConfig(logTag = "NetworkService")
public class NetworkService {

	private static final Log LOG = Log.getLog(NetworkService.class);
	private final String baseUrl;

	public NetworkService(String baseUrl) {
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public Response post(String method, String token, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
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
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(bytes);
			}
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] answer = in == null ? new byte[0] : readAll(in);
			LOG.d(method + " -> " + code);
			return new Response(code, connection.getContentType(), answer);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** HTTP status with the body; JSON bodies are objects, errors carry "error" and "message". */
	public static class Response {
		private final int code;
		private final String contentType;
		private final byte[] body;

		public Response(int code, String contentType, byte[] body) {
			this.code = code;
			this.contentType = contentType;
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

		public boolean isJson() {
			return contentType != null && contentType.startsWith("application/json");
		}

		public JSONObject getJson() throws JSONException {
			return new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
		}
	}
}
