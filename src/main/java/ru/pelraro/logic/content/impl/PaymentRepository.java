/*
 * Sends payment-metadata requests for a letter to the server through a RequestArbiter. refresh
 * posts to the pay/meta method and reports the outcome to a listener on the main thread.
 * updateStatus posts a new status, type and index to pay/meta/update and observes nothing. Both
 * build the same private command, which sends its login, method name and parameter map, then wraps
 * the returned JSON in an OK status.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.Map;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;

public class PaymentRepository {

    private final Context context;
    private final RequestArbiter requestArbiter;

    public PaymentRepository(Context context, RequestArbiter requestArbiter) {
        this.context = context;
        this.requestArbiter = requestArbiter;
    }

    public void refresh(MailboxContext mailboxContext, String messageId, long folderId, @Nullable String threadId,
                        final DataManager.OnCompleteStatusListener listener) {
        // The login comes from the mailbox context, and message, folder and thread ids travel as
        // request parameters.
        final PaymentsMetaCommand command = new PaymentsMetaCommand(context, MailboxContextUtil.getLogin(mailboxContext), "pay/meta",
                NetworkCommand.params("message_id", messageId, "folder_id", folderId, "thread_id", threadId));
        // The observer is scheduled on the main thread, so the listener may touch UI directly.
        command.execute(requestArbiter).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // Success is judged by NetworkCommand.statusOK on the command's result; every
                // other outcome goes to onError, so the listener hears exactly one of the two.
                if (NetworkCommand.statusOK(command.getResult())) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    public void updateStatus(String login, String messageId, @Nullable String threadId, @Nullable Long folderId,
                             MailPaymentsMeta.Status status, MailPaymentsMeta.Type type, int index) {
        // Executed without an observer, so the caller is never told whether the update reached the
        // server; status and type are sent by their enum names.
        new PaymentsMetaCommand(context, login, "pay/meta/update", NetworkCommand.params("message_id", messageId,
                "thread_id", threadId, "folder_id", folderId, "status", status.name(), "type", type.name(), "index", index))
                .execute(requestArbiter);
    }

    private static class PaymentsMetaCommand extends NetworkCommand<Map<String, String>, CommandStatus<?>> {

        private final String login;
        private final String method;

        PaymentsMetaCommand(Context context, String login, String method, Map<String, String> params) {
            super(context, params);
            this.login = login;
            this.method = method;
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            // A returned response is always wrapped as CommandStatus.OK; failures leave this
            // method as ServerException or JSONException instead.
            return new CommandStatus.OK<>(send(login, method, getParams()).getJson());
        }
    }
}
