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

/**
 * Downloads a letter's attachments (attaches/download, by file name) into the destination directory; OK data maps each
 * file name to its AttachRequest.Result; ERROR_ATTACH_NOT_FOUND when the server has no such attachment.
 */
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
	protected CommandStatus<?> request() throws ServerException {
		Map<String, AttachRequest.Result> results = new LinkedHashMap<>();
		int done = 0;
		for (AttachInformation attach : getParams()) {
			if (isCancelled()) {
				return new CommandStatus.NOT_EXECUTED<>();
			}
			byte[] data = send(MailboxContextUtil.getLogin(mailboxContext), "attaches/download",
					params("message_id", messageId, "from", from, "name", attach.getFileName())).getBytes();
			File file = new File(destination.getPath(), attach.getFileName());
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(data);
			} catch (IOException e) {
				return new CommandStatus.ERROR<>(e.getMessage());
			}
			results.put(attach.getFileName(), new AttachRequest.Result(Uri.fromFile(file), data.length));
			if (progressListener != null) {
				progressListener.onProgress(new ProgressHolder(attach.getFileName(), ++done, getParams().size()));
			}
		}
		return new CommandStatus.OK<>(results);
	}

	public static class ProgressHolder {
		private final String fileName;
		private final int done;
		private final int total;

		public ProgressHolder(String fileName, int done, int total) {
			this.fileName = fileName;
			this.done = done;
			this.total = total;
		}

		public String getFileName() {
			return fileName;
		}

		public int getDone() {
			return done;
		}

		public int getTotal() {
			return total;
		}
	}
}
