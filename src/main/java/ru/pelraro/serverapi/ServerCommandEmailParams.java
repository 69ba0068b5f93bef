/*
 * Wraps an AccountInfo. getLogin reads the login from it on each call, so a null account throws
 * there.
 */
package ru.pelraro.serverapi;

import ru.pelraro.auth.request.AccountInfo;

public class ServerCommandEmailParams {

	private final AccountInfo account;

	public ServerCommandEmailParams(AccountInfo account, FolderState folderState) {
		this.account = account;
	}

	public String getLogin() {
		return account.getLogin();
	}
}
