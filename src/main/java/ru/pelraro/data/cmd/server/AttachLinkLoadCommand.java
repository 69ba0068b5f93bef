/*
 * Fetches download links for one message's attachments from "attaches/links" and turns each
 * element of the reply's "links" array into an AttachLink. Login, group id and message id from
 * Params go onto every link, while name, url and size come from the element.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;

public class AttachLinkLoadCommand extends NetworkCommand<AttachLinkLoadCommand.Params, CommandStatus<?>> {

	public AttachLinkLoadCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		Params p = getParams();
		// A reply without a "links" array throws JSONException here, ending the request instead of
		// giving an empty list.
		JSONArray array = call(p.login, "attaches/links", "group_id", p.groupId, "message_id", p.messageId, "from", p.from)
				.getJSONArray("links");
		return new CommandStatus.OK<>(rows(array, json -> {
			AttachLink link = new AttachLink();
			link.setAccountName(p.login);
			link.setMessageId(p.messageId);
			link.setGroupId(p.groupId);
			link.setName(json.getString("name"));
			link.setUrl(json.getString("url"));
			link.setSize(json.getLong("size"));
			return link;
		}));
	}

	public static class Params {
		final String groupId, from, messageId, login;

		public Params(String groupId, String from, String messageId, String login, FolderState folderState) {
			this.groupId = groupId;
			this.from = from;
			this.messageId = messageId;
			this.login = login;
		}
	}
}
