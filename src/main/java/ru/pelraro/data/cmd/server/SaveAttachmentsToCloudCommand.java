/*
 * Saves chosen attachments to cloud storage in one "cloud/save_attaches" call and returns the
 * reply's path and saved count in a Result. Each attachment is identified as messageId/attachId,
 * and the identifiers are joined with commas.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class SaveAttachmentsToCloudCommand extends NetworkCommand<SaveAttachmentsToCloudCommand.Params, CommandStatus<?>> {

	public SaveAttachmentsToCloudCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		List<String> ids = new ArrayList<>();
		for (Attach attach : getParams().attaches) {
			// Attachments 7 and 8 of message "m1" become "m1/7,m1/8"; the list follows the
			// collection's iteration order.
			ids.add(attach.getMessageId() + "/" + attach.getAttachId());
		}
		JSONObject json = call(MailboxContextUtil.getLogin(getParams().mailboxContext), "cloud/save_attaches",
				"attaches", TextUtils.join(",", ids), "folder", getParams().targetFolder);
		// savedCount comes from the reply, not from the number of ids sent; getInt throws
		// JSONException if it is missing or cannot be read as an int.
		return new CommandStatus.OK<>(new Result(json.getString("path"), json.getInt("saved")));
	}

	public static class Params {
		final MailboxContext mailboxContext;
		final Collection<Attach> attaches;
		final String targetFolder;

		public Params(MailboxContext mailboxContext, DataManager dataManager, Collection<Attach> attaches, String targetFolder) {
			this.mailboxContext = mailboxContext;
			this.attaches = attaches;
			this.targetFolder = targetFolder;
		}
	}

	public static class Result {
		private final String cloudPath;
		private final int savedCount;

		public Result(String cloudPath, int savedCount) {
			this.cloudPath = cloudPath;
			this.savedCount = savedCount;
		}

		public String getCloudPath() {
			return cloudPath;
		}

		public int getSavedCount() {
			return savedCount;
		}
	}
}
