package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

public class NetworkCommandStatus {

	/** The server refused the account's token (HTTP 401) or the account has none. */
	public static class NO_AUTH<T> extends CommandStatus.ERROR<T> {
	}

	public static class FOLDER_ACCESS_DENIED<T> extends CommandStatus.ERROR<T> {
	}

	public static class ERROR_RETRY_LIMIT_EXCEEDED<T> extends CommandStatus.ERROR<T> {
	}

	public static class NO_NETWORK<T> extends CommandStatus.ERROR<T> {
	}
}
