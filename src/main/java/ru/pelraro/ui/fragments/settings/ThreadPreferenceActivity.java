/*
 * Static checks of mailbox settings. Thread and to-myself meta-thread states are read per login
 * from HelpersRepositoryImpl. A null profile gives false. isCommonMailSyncType is true for any
 * transport other than IMAP.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class ThreadPreferenceActivity extends AppCompatActivity {

    public static boolean isThreadsEnabled(Context context, MailboxProfile profile) {
        return profile != null && isThreadsEnabled(context, profile.getLogin());
    }

    public static boolean isThreadsEnabled(Context context, String login) {
        return HelpersRepositoryImpl.from(context).getState(login, HelperType.THREAD_HELPER);
    }

    public static boolean isToMyselfMetaThreadEnabled(Context context, String login) {
        return HelpersRepositoryImpl.from(context).getState(login, HelperType.TO_MYSELF_METATHREAD_HELPER);
    }

    public static boolean isCommonMailSyncType(MailboxProfile profile) {
        return profile != null && profile.getTransportType() != MailboxProfile.TransportType.IMAP;
    }
}
