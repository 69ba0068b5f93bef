package ru.pelraro.logic.personaldata;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/** The user's choice to deny the processing of their personal data, per account. */
public interface PersonalDataProcessingManager {

    /** Account user data key holding "true" when processing is denied. */
    String KEY_DENY = "deny_personal_data_processing";

    boolean isProcessingDenied(String login);

    ObservableFuture<CommandStatus<?>> setProcessingDenied(String login, boolean denied);
}
