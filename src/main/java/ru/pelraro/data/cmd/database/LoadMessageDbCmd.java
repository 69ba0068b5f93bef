/*
 * Looks up MailMessage rows by message id and account together, so a message with the same id
 * under another account is not returned. The result is a list, which is empty when nothing
 * matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public LoadMessageDbCmd(Context context, AccountAndIDParams<String> params) { super(context, MailMessage.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("id", getParams().getId())
                .and().eq("account", getParams().getAccount()).query());
    }
}
