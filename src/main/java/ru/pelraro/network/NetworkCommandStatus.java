package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/** Error statuses of the transport and the session. */
public class NetworkCommandStatus {

	/** The server refused the account's token (HTTP 401) or the account has none. */
	public static class NO_AUTH<T> extends CommandStatus.ERROR<T> {
		public NO_AUTH() {
		}

		public NO_AUTH(T data) {
			super(data);
		}
	}

	public static class FOLDER_ACCESS_DENIED<T> extends CommandStatus.ERROR<T> {
		public FOLDER_ACCESS_DENIED() {
		}
	}

	public static class ERROR_RETRY_LIMIT_EXCEEDED<T> extends CommandStatus.ERROR<T> {
		public ERROR_RETRY_LIMIT_EXCEEDED() {
		}
	}

	/** The server could not be reached. */
	public static class NO_NETWORK<T> extends CommandStatus.ERROR<T> {
		public NO_NETWORK() {
		}
	}
}
