package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;

public class DeleteFolder extends NetworkCommand<DeleteFolder.Params, CommandStatus<?>> {

	public DeleteFolder(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		call(getParams().account.getLogin(), "folders/delete", "folder_id", getParams().folderId);
		return new CommandStatus.OK<>(getParams().folderId);
	}

	public static class Params {
		final long folderId;
		final AccountInfo account;

		public Params(long folderId, AccountInfo account, FolderState folderState) {
			this.folderId = folderId;
			this.account = account;
		}
	}
}
