package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

/** A started phone operation: its id, the phone the SMS code went to and the code's length. */
public class TokenResult {

	private final String id;
	private final String phone;
	private final int codeLength;

	public TokenResult(String id, String phone, int codeLength) {
		this.id = id;
		this.phone = phone;
		this.codeLength = codeLength;
	}

	static TokenResult from(JSONObject json) throws JSONException {
		return new TokenResult(json.getString("id"), json.getString("phone"), json.getInt("code_length"));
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
