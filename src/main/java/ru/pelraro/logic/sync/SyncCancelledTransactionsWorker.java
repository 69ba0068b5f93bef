package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

public class SyncCancelledTransactionsWorker extends Worker {

    public SyncCancelledTransactionsWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        CommandStatus<?> status = new CancelAllTransactionsCommand(context).executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
    }

    public static class CancelAllTransactionsCommand extends NetworkCommand<Void, CommandStatus<?>> {

        public CancelAllTransactionsCommand(Context context) {
            super(context, null);
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
            int cancelled = 0;
            Dao<AttachMoney, ?> dao = dao(getContext(), AttachMoney.class);
            for (AttachMoney money : dao.queryForEq("state", AttachMoney.State.TO_CANCEL)) {
                call(money.getAccount(), "payments/cancel", "id", money.getId());
                money.setState(AttachMoney.State.CANCELLED);
                dao.update(money);
                cancelled++;
            }
            return new CommandStatus.OK<>(cancelled);
        }
    }
}
