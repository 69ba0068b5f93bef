package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.work.WorkManager;

public final class SendMailService {

    private SendMailService() {
    }

    public static void cancelForAccount(Context context, String login) {
        WorkManager.getInstance(context).cancelUniqueWork("send_mail_" + login);
    }
}
