/*
 * Same profile request and parsing as GetUserDataCommand, sent to "user/profile" instead of
 * "user/get".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

public class GolangGetUserDataCommand extends GetUserDataCommand {

	public GolangGetUserDataCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected String method() {
		return "user/profile";
	}
}
