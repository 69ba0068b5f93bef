package ru.pelraro.serverapi;

import ru.pelraro.auth.request.AccountInfo;

/** Params of the server commands that need only the account and the folder. */
public class ServerCommandEmailParams {

	private final AccountInfo account;
	private final FolderState folderState;

	public ServerCommandEmailParams(AccountInfo account, FolderState folderState) {
		this.account = account;
		this.folderState = folderState;
	}

	public String getLogin() {
		return account.getLogin();
	}

	public FolderState getFolderState() {
		return folderState;
	}
}
