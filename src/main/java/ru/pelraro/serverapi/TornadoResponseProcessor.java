/*
 * Turns a failed server response into a CommandStatus. HTTP 401 is checked first, then the JSON
 * "error" code; anything else becomes a generic ERROR that holds the code, error and message. A
 * 401 wins over any error code in the body.
 */
package ru.pelraro.serverapi;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.service.NetworkService;

public final class TornadoResponseProcessor {

	public static CommandStatus<?> toStatus(NetworkService.Response response) {
		// These start empty, so a body that is not JSON falls through to the default branch.
		String error = "";
		String message = "";
		try {
			JSONObject json = response.getJson();
			error = json.optString("error");
			message = json.optString("message");
		} catch (JSONException e) {
			// not a JSON body: the HTTP status alone decides
		}
		if (response.getCode() == 401) {
			return new NetworkCommandStatus.NO_AUTH<>();
		}
		// For example, 403 with {"error":"no_msg"} gives NO_MSG, while 500 with a non-JSON body
		// gives ERROR holding 500, "" and "".
		switch (error) {
			case "folder_access_denied": return new NetworkCommandStatus.FOLDER_ACCESS_DENIED<>();
			case "retry_limit_exceeded": return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>();
			case "attempts_exceeded": return new MailCommandStatus.ATTEMPTS_EXCEEDED<>();
			case "no_msg": return new MailCommandStatus.NO_MSG<>();
			case "folder_not_exist": return new MailCommandStatus.ERROR_FOLDER_NOT_EXIST<>();
			case "attach_not_found": return new MailCommandStatus.ERROR_ATTACH_NOT_FOUND<>();
			case "cloud_full": return new MailCommandStatus.ERROR_CLOUD_IS_FULL<>();
			case "ads_error": return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>();
			default: return new CommandStatus.ERROR<>(new ErrorForFlurry(response.getCode(), error, message));
		}
	}

	/**
	 * Plain holder of the raw HTTP code, error and message for errors the switch does not name.
	 */
	public static class ErrorForFlurry {
		public final int code;
		public final String error;
		public final String message;

		public ErrorForFlurry(int code, String error, String message) {
			this.code = code;
			this.error = error;
			this.message = message;
		}
	}
}
