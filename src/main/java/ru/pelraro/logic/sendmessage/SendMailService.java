package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.work.WorkManager;

/** Sending of queued messages runs as unique background work per account. */
public final class SendMailService {

    private SendMailService() {
    }

    public static String uniqueWorkName(String login) {
        return "send_mail_" + login;
    }

    /** Drops the account's pending sends (on logout). */
    public static void cancelForAccount(Context context, String login) {
        WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName(login));
    }
}
