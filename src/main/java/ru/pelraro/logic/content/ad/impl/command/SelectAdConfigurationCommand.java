package ru.pelraro.logic.content.ad.impl.command;

import android.content.Context;

import androidx.annotation.NonNull;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** The stored ads configuration (the visible banners); the configuration is null when none is stored or on an error. */
@LogConfig(logTag = "SelectAdConfigurationCommand")
public class SelectAdConfigurationCommand extends Command<Context, SelectAdConfigurationCommand.Result> {

    private static final Log LOG = Log.getLog(SelectAdConfigurationCommand.class);

    public SelectAdConfigurationCommand(Context context) { super(context); }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        try {
            List<AdvertisingBanner> banners = DatabaseCommandBase.getHelper(getParams()).<com.j256.ormlite.dao.Dao<AdvertisingBanner, String>, AdvertisingBanner>getDao(AdvertisingBanner.class)
                    .queryForEq("visible", true);
            return new Result(banners.isEmpty() ? null : new AdsConfiguration(banners));
        } catch (SQLException e) {
            LOG.e("Unable to select ads configuration", e);
            return new Result(null);
        }
    }

    @NonNull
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
