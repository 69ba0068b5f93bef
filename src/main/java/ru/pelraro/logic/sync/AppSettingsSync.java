/*
 * Sends each account's two thread settings, the flags from isThreadsEnabled and
 * isToMyselfMetaThreadEnabled, to the server only when they differ from the last value the server
 * accepted. sync packs both flags into a "true,false"-style string and compares it with the string
 * remembered under the login in the private "app_settings_sync" preferences. When they differ,
 * sync sends the string through SettingsSyncCommand on the RequestArbiter. The string is stored on
 * the main thread only after an OK status, so a failed send leaves the old value and the next sync
 * sends again. reset forgets every remembered state.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class AppSettingsSync {

    private final Context context;
    private final SharedPreferences preferences;

    private AppSettingsSync(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("app_settings_sync", Context.MODE_PRIVATE);
    }

    public static AppSettingsSync from(Context context) {
        return new AppSettingsSync(context);
    }

    public void reset() {
        preferences.edit().clear().apply();
    }

    public void sync(MailboxProfile profile) {
        if (profile == null) {
            return;
        }
        final String login = profile.getLogin();
        final String state = ThreadPreferenceActivity.isThreadsEnabled(context, login) + ","
                + ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(context, login);
        if (state.equals(preferences.getString(login, null))) {
            return;
        }
        new SettingsSyncCommand(context, login, state).execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        if (NetworkCommand.statusOK(status)) {
                            preferences.edit().putString(login, state).apply();
                        }
                    }
                });
    }

    static class SettingsSyncCommand extends NetworkCommand<String, CommandStatus<?>> {
        private final String login;

        SettingsSyncCommand(Context context, String login, String state) {
            super(context, state);
            this.login = login;
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            // The packed string always holds two comma-separated booleans, so values[0] is the
            // threads flag and values[1] the second flag.
            String[] values = getParams().split(",");
            call(login, "settings/sync", "threads", values[0], "to_myself", values[1]);
            return new CommandStatus.OK<>();
        }
    }
}
