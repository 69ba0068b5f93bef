/*
 * Records analytics events as text. Each public method names an event and its key/value pairs, and
 * send joins them into one line, appends it to an in-memory list and writes it to the log.
 */
package ru.pelraro.analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Each event is written to the app log and kept in memory. */
@LogConfig(logTag = "MailAppAnalytics")
public class MailAppAnalytics {

    private static final Log LOG = Log.getLog(MailAppAnalytics.class);

    /**
     * Every event line in the order sent; additions happen under the object's lock.
     */
    private final List<String> eventDetails = new ArrayList<>();

    public void workerStarted(String name) {
        send("worker_started", "name", name);
    }

    public void workerSuccess(String name) {
        send("worker_success", "name", name);
    }

    public void workerError(String name, @Nullable String message) {
        send("worker_error", "name", name, "message", message);
    }

    public void logAccount(String usedDomains, String denyPersonalData, String metaThreadState, String themeName) {
        send("account", "used_domains", usedDomains, "deny_personal_data", denyPersonalData,
                "meta_thread_state", metaThreadState, "theme", themeName);
    }

    public void sendConsentDialogShown(String source) {
        send("consent_dialog_shown", "source", source);
    }

    public void onUserDataRefreshed() {
        send("user_data_refreshed");
    }

    public void sendParsingConfigError(@Nullable String key, String reason, String result) {
        send("parsing_config_error", "key", key, "reason", reason, "result", result);
    }

    public void onClipboardEmailSuggest(String action) {
        send("clipboard_email_suggest", "action", action);
    }

    public void onClipboardPasteSuggest(String action) {
        send("clipboard_paste_suggest", "action", action);
    }

    public List<String> getEventDetails() {
        return eventDetails;
    }

    /**
     * Params are read as key/value pairs, and an odd last one has no partner and is dropped. For
     * example, send("worker_error", "name", "Sync", "message", null) gives "worker_error
     * name=Sync, message=null", and an event with no params is just its name.
     */
    private void send(String event, String... params) {
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i + 1 < params.length; i += 2) {
            line.append(i == 0 ? " " : ", ").append(params[i]).append('=').append(params[i + 1]);
        }
        synchronized (this) {
            eventDetails.add(line.toString());
        }
        LOG.i(line.toString());
    }
}
