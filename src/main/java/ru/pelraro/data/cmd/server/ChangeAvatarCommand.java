package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;

/** Uploads a new avatar image (user/avatar); reports how much of the file was read; OK data is the avatar URL. */
public class ChangeAvatarCommand extends NetworkCommand<ChangeAvatarCommand.Params, CommandStatus<?>> {

	private final ProgressListener<ProgressData> progressListener;

	public ChangeAvatarCommand(Context context, Params params, ProgressListener<ProgressData> progressListener) {
		super(context, params);
		this.progressListener = progressListener;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		File file = new File(getParams().filePath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[16384];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				if (progressListener != null) {
					progressListener.onProgress(new ProgressData(out.size(), file.length()));
				}
			}
		} catch (IOException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
		return new CommandStatus.OK<>(call(getParams().account.getLogin(), "user/avatar",
				"data", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).getString("avatar_url"));
	}

	public static class ProgressData {
		private final long done;
		private final long total;

		public ProgressData(long done, long total) {
			this.done = done;
			this.total = total;
		}

		public long getDone() {
			return done;
		}

		public long getTotal() {
			return total;
		}
	}

	public static class Params {
		final String filePath;
		final AccountInfo account;
		final FolderState folderState;

		public Params(String filePath, AccountInfo account, FolderState folderState) {
			this.filePath = filePath;
			this.account = account;
			this.folderState = folderState;
		}
	}
}
