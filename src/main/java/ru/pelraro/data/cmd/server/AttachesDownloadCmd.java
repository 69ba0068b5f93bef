/*
 * Downloads each requested attachment of one message from "attaches/download", writes it into the
 * destination directory through save, and returns OK with a map from file name to an
 * AttachRequest.Result holding the file's Uri and byte count. Attachments go one at a time in the
 * collection's order, with a cancellation check before each and an optional progress callback
 * after each.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;

public class AttachesDownloadCmd extends NetworkCommand<Collection<AttachInformation>, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final String from;
	private final String messageId;
	private final Uri destination;
	private final ProgressListener<ProgressHolder> progressListener;

	public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection<AttachInformation> attaches, String from,
			String messageId, Uri destination, ProgressListener<ProgressHolder> progressListener) {
		super(context, attaches);
		this.mailboxContext = mailboxContext;
		this.from = from;
		this.messageId = messageId;
		this.destination = destination;
		this.progressListener = progressListener;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, IOException {
		// LinkedHashMap keeps download order; two attachments with the same file name share one
		// map entry and one file, the later overwriting the earlier.
		Map<String, AttachRequest.Result> results = new LinkedHashMap<>();
		int done = 0;
		for (AttachInformation attach : getParams()) {
			// Cancelling returns NOT_EXECUTED and drops the map, but files already written stay on
			// disk.
			if (isCancelled()) {
				return new CommandStatus.NOT_EXECUTED<>();
			}
			byte[] data = send(MailboxContextUtil.getLogin(mailboxContext), "attaches/download",
					params("message_id", messageId, "from", from, "name", attach.getFileName())).getBytes();
			results.put(attach.getFileName(), new AttachRequest.Result(save(destination, attach.getFileName(), data), data.length));
			if (progressListener != null) {
				// done is pre-incremented, so three attachments report 1/3, 2/3 and 3/3.
				progressListener.onProgress(new ProgressHolder(attach.getFileName(), ++done, getParams().size()));
			}
		}
		return new CommandStatus.OK<>(results);
	}

	public static Uri save(Uri directory, String name, byte[] data) throws IOException {
		File file = new File(directory.getPath(), name);
		// The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
		// constructor throws instead.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return Uri.fromFile(file);
	}

	public static class ProgressHolder {
		public final String fileName;
		public final int done;
		public final int total;

		public ProgressHolder(String fileName, int done, int total) {
			this.fileName = fileName;
			this.done = done;
			this.total = total;
		}
	}
}
