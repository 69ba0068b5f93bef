/*
 * Builds UserProfileData from a profile reply; each of the six fields is read with getString, so
 * any missing key throws JSONException.
 */
package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class GetUserDataResult extends UserProfileData {

	public GetUserDataResult(JSONObject json) throws JSONException {
		super(json.getString("email"), json.getString("first_name"), json.getString("last_name"), json.getString("avatar_url"),
				json.getString("phone"), json.getString("birthday"));
	}
}
