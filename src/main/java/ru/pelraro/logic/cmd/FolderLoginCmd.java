package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class FolderLoginCmd extends NetworkCommand<FolderLogin, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public FolderLoginCmd(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
		super(context, folderLogin);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		call(MailboxContextUtil.getLogin(mailboxContext), "folders/login", "folder_id", getParams().getFolderId(),
				"password", getParams().getPassword());
		return new CommandStatus.OK<>();
	}
}
