package ru.pelraro.logic.content.sync;

import java.io.Serializable;

/** A letter snoozed until remindTime (ms), or woken up again. */
public class UpdateSnoozeParams implements Serializable {

    private final long remindTime;
    private final String messageId;
    private final boolean unsnooze;

    public UpdateSnoozeParams(long remindTime, String messageId, boolean unsnooze) {
        this.remindTime = remindTime;
        this.messageId = messageId;
        this.unsnooze = unsnooze;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isUnsnooze() {
        return unsnooze;
    }
}
