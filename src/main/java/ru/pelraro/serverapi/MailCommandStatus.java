/*
 * Mail error results. Each one subclasses CommandStatus.ERROR, so checks for ERROR, such as the
 * one in DependentStatusCmd, treat them all as failures.
 */
package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

public class MailCommandStatus {

	public static class ATTEMPTS_EXCEEDED<T> extends CommandStatus.ERROR<T> {
	}

	public static class ERROR_ATTACH_NOT_FOUND<T> extends CommandStatus.ERROR<T> {
	}

	public static class ADS_POST_EXECUTE_ERROR<T> extends CommandStatus.ERROR<T> {
	}

	public static class ERROR_CLOUD_IS_FULL<T> extends CommandStatus.ERROR<T> {
	}

	public static class NO_MSG<T> extends CommandStatus.ERROR<T> {
	}

	public static class ERROR_FOLDER_NOT_EXIST<T> extends CommandStatus.ERROR<T> {
	}
}
