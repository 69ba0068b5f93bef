package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/** Applies a payment-status push (input "message_id", "thread_id", "folder_id", "status", "type", "index"). */
public class UpdatePaymentMetaWorker extends Worker {

    public UpdatePaymentMetaWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data in = getInputData();
        Context context = getApplicationContext();
        UpdatePaymentMetaPushMessage message = new UpdatePaymentMetaPushMessage(in.getString("message_id"),
                in.getString("thread_id"), in.hasKeyWithValueOfType("folder_id", Long.class) ? in.getLong("folder_id", 0L) : null,
                MailPaymentsMeta.Status.valueOf(in.getString("status")), MailPaymentsMeta.Type.valueOf(in.getString("type")),
                in.getInt("index", 0));
        CommandStatus<?> status = new UpdateMetaWrapCommand(context, message).executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
    }

    /** Hands the new payment status to the data manager, which stores it for the current account. */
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
            return new CommandStatus.OK<>(m.getMessageId());
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }
}
