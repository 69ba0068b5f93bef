package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

/** The account's user data as the server gives it. */
public class GetUserDataResult {

	private final String email, firstName, lastName, avatarUrl, phone, birthday;

	public GetUserDataResult(String email, String firstName, String lastName, String avatarUrl, String phone, String birthday) {
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.avatarUrl = avatarUrl;
		this.phone = phone;
		this.birthday = birthday;
	}

	static GetUserDataResult from(JSONObject json) throws JSONException {
		return new GetUserDataResult(json.getString("email"), json.getString("first_name"), json.getString("last_name"),
				json.getString("avatar_url"), json.getString("phone"), json.getString("birthday"));
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getBirthday() {
		return birthday;
	}
}
