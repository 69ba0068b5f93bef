/*
 * Wraps a payment-meta push in a command, so the data manager update runs on the executor named
 * COMPUTATION rather than on the caller's thread. onExecute unpacks the message and hands every
 * field to CommonDataManager.updatePaymentMeta.
 */
package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UpdatePaymentMetaWorker {

    public static class UpdateMetaWrapCommand extends Command<UpdatePaymentMetaPushMessage, CommandStatus<?>> {

        private final Context context;

        public UpdateMetaWrapCommand(Context context, UpdatePaymentMetaPushMessage message) {
            super(message);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            UpdatePaymentMetaPushMessage m = getParams();
            CommonDataManager.getInstance(context).updatePaymentMeta(m.getMessageId(), m.getThreadId(), m.getFolderId(),
                    m.getStatus(), m.getType(), m.getIndex());
            // The status is OK with the message id whatever the update did. Nothing here reports a
            // failure.
            return new CommandStatus.OK<>(m.getMessageId());
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }
}
