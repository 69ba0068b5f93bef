package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;

/** Loads the short replies the server offers for a letter (smartreply/get); Success(SmartReplyInfo) or Failure(status). */
public class LoadSmartReplyCmd extends NetworkCommand<String, Result<SmartReplyInfo, CommandStatus<?>>> {

	private final MailboxContext mailboxContext;

	public LoadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId) {
		super(context, messageId);
		this.mailboxContext = mailboxContext;
	}

	protected Object[] requestParams() {
		return new Object[]{"message_id", getParams()};
	}

	@Override
	protected Result<SmartReplyInfo, CommandStatus<?>> request() throws ServerException, JSONException {
		JSONArray array = call(MailboxContextUtil.getLogin(mailboxContext), "smartreply/get", requestParams()).getJSONArray("replies");
		List<String> replies = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			replies.add(array.getString(i));
		}
		return new Result.Success<>(new SmartReplyInfo(replies, true));
	}

	@Override
	protected Result<SmartReplyInfo, CommandStatus<?>> onError(CommandStatus<?> status) {
		return new Result.Failure<>(status);
	}
}
