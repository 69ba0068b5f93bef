/*
 * Uploads a new avatar: reads the whole image file into memory, reporting bytes read so far
 * against the file length, then sends it Base64-encoded to "user/avatar" and returns the reply's
 * "avatar_url" string in OK.
 */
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

public class ChangeAvatarCommand extends NetworkCommand<ChangeAvatarCommand.Params, CommandStatus<?>> {

	private final ProgressListener<ProgressData> progressListener;

	public ChangeAvatarCommand(Context context, Params params, ProgressListener<ProgressData> progressListener) {
		super(context, params);
		this.progressListener = progressListener;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException, IOException {
		File file = new File(getParams().filePath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[16384];
			// Reading stops at a non-positive count, with end of file giving -1; chunks are at
			// most 16384 bytes, so a 40000-byte file reports progress at 16384, 32768 and 40000.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				if (progressListener != null) {
					progressListener.onProgress(new ProgressData(out.size(), file.length()));
				}
			}
		}
		return new CommandStatus.OK<>(call(getParams().account.getLogin(), "user/avatar",
				"data", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).getString("avatar_url"));
	}

	public static class ProgressData {
		public final long done;
		public final long total;

		public ProgressData(long done, long total) {
			this.done = done;
			this.total = total;
		}
	}

	public static class Params {
		final String filePath;
		final AccountInfo account;

		public Params(String filePath, AccountInfo account, FolderState folderState) {
			this.filePath = filePath;
			this.account = account;
		}
	}
}
