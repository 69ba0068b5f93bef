/*
 * Command that reads the visible advertising banners from the local database and wraps them in an
 * ads configuration. It runs on the executor named DATABASE. Its Result holds a null configuration
 * when no banner is visible or the query fails, so callers must check for null.
 */
package ru.pelraro.logic.content.ad.impl.command;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectAdConfigurationCommand extends Command<Context, SelectAdConfigurationCommand.Result> {

    public SelectAdConfigurationCommand(Context context) { super(context); }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        try {
            // queryForEq matches the visible column against true, so hidden banners are left out.
            List<AdvertisingBanner> banners = DatabaseCommandBase.getHelper(getParams()).getDao(AdvertisingBanner.class).queryForEq("visible", true);
            return new Result(banners.isEmpty() ? null : new AdsConfiguration(banners));
        } catch (SQLException e) {
            // The SQLException is not passed on; the caller sees the same null as for an empty
            // table.
            return new Result(null);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }

    public static class Result {
        private final AdsConfiguration configuration;

        public Result(AdsConfiguration configuration) {
            this.configuration = configuration;
        }

        public AdsConfiguration getConfiguration() {
            return configuration;
        }
    }
}
