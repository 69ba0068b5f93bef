/*
 * Applies the status carried by an OrderPush to the stored order row. UpdateOrderStatusCmd takes
 * the push as its parameter and runs on the executor named DATABASE. It loads the order by id
 * through an ORMLite DAO and writes the new status back only when the row exists and belongs to
 * the push's login.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UpdateOrderStatusWorker {

    public static class UpdateOrderStatusCmd extends Command<OrderPush, CommandStatus<?>> {

        private final Context context;

        public UpdateOrderStatusCmd(Context context, OrderPush push) {
            super(push);
            // The application context is kept, so the queued command holds no activity reference.
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                Dao<OrderItemImpl, String> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                        .getDao(OrderItemImpl.class);
                OrderItemImpl order = dao.queryForId(getParams().getOrderId());
                // A missing row, or one owned by another account, is left unchanged, and the error
                // carries the order id. Account names are compared case-sensitively.
                if (order == null || !order.getAccountName().equals(getParams().getLogin())) {
                    return new CommandStatus.ERROR<>(getParams().getOrderId());
                }
                order.setStatus(getParams().getStatus());
                dao.update(order);
                return new CommandStatus.OK<>(order);
            } catch (SQLException e) {
                // Database failures become an ERROR status holding the exception message instead
                // of propagating to the executor.
                return new CommandStatus.ERROR<>(e.getMessage());
            }
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("DATABASE");
        }
    }
}
