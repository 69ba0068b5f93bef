package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailboxProfile;

/** Reads every profile; through the DAO's object cache they reach the mail cache too. */
public class LoadAccountsInMailCacheCmd extends DatabaseCommandBase<Void, MailboxProfile, String> {

    public LoadAccountsInMailCacheCmd(Context context) { super(context, MailboxProfile.class, null); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
