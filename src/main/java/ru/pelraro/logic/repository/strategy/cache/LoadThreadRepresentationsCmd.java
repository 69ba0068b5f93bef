/*
 * Database command that loads the MailThreadRepresentation rows whose account and thread_id
 * columns both equal the Params values, through an ORMLite where clause that joins the two
 * conditions with and. ORMLite's query returns an empty list when no row matches, and the list is
 * wrapped in a CommonResponse as is.
 */
package ru.pelraro.logic.repository.strategy.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class LoadThreadRepresentationsCmd extends DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentationsCmd(Context context, Params params) { super(context, MailThreadRepresentation.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("account", getParams().account)
                .and().eq("thread_id", getParams().threadId).query());
    }

    /**
     * Immutable pair that the enclosing command reads directly through its private fields.
     */
    public static class Params {
        private final String account;
        private final String threadId;

        public Params(String account, String threadId) {
            this.account = account;
            this.threadId = threadId;
        }
    }
}
