/*
 * Same confirmation request as CheckPhoneConfirmCommand, but sends "change_phone" as the target.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

public class ChangePhoneConfirmCommand extends CheckPhoneConfirmCommand {

	public ChangePhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params) {
		super(context, params);
	}

	@Override
	protected String target() {
		return "change_phone";
	}
}
