/*
 * Holds the reply to a phone token request: the token id, the phone and the length of the
 * confirmation code, read once from JSON.
 */
package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResult {

	private final String id;
	private final String phone;
	private final int codeLength;

	/**
	 * All three keys must be present, or getString or getInt throws JSONException, which then
	 * leaves TokensSendCommand.request.
	 */
	TokenResult(JSONObject json) throws JSONException {
		id = json.getString("id");
		phone = json.getString("phone");
		codeLength = json.getInt("code_length");
	}

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public int getCodeLength() {
		return codeLength;
	}
}
