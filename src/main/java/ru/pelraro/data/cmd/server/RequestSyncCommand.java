/*
 * Asks Android's ContentResolver to schedule a sync for an account and authority on the
 * "COMPUTATION" executor, and reports OK once the request is handed over; the sync itself runs
 * later. Params.setForced marks the request as manual and expedited.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

	public RequestSyncCommand(Context context, Params params) {
		super(params);
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		// Extras are copied into a new Bundle, so adding the force flags never changes the
		// caller's Bundle; null extras start from an empty one.
		Bundle extras = getParams().extras == null ? new Bundle() : new Bundle(getParams().extras);
		if (getParams().forced) {
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		}
		ContentResolver.requestSync(getParams().account, getParams().authority, extras);
		return new CommandStatus.OK<>();
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("COMPUTATION");
	}

	public static class Params {
		final Account account;
		final String authority;
		final Bundle extras;
		boolean forced;

		public Params(Account account, String authority, Bundle extras) {
			this.account = account;
			this.authority = authority;
			this.extras = extras;
		}

		public void setForced() {
			forced = true;
		}
	}
}
