package ru.pelraro.logic.content.sync;

/** A letter snoozed until remindTime (ms), or woken up again. */
public class UpdateSnoozeParams {

    private final long remindTime;
    private final String messageId;
    private final boolean unsnooze;

    public UpdateSnoozeParams(long remindTime, String messageId, boolean unsnooze) {
        this.remindTime = remindTime;
        this.messageId = messageId;
        this.unsnooze = unsnooze;
    }
}
