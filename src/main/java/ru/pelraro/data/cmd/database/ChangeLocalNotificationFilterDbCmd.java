/*
 * Sets the mute flag of the local notification filter for one sender within an account, creates
 * the filter row if none exists, and returns the stored filter.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.LocalNotificationFilter;

public class ChangeLocalNotificationFilterDbCmd extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Integer> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) { super(context, LocalNotificationFilter.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> request(Dao<LocalNotificationFilter, Integer> dao) throws SQLException {
        Params p = getParams();
        // The lookup is by the pair of account (the session login) and sender (login); if several
        // rows match, only the first is used.
        LocalNotificationFilter filter = find(dao, p.sessionLogin, p.login);
        // A new filter gets its account and sender set, so a later find with the same pair locates
        // it.
        if (filter == null) {
            filter = new LocalNotificationFilter();
            filter.setAccount(p.sessionLogin);
            filter.setSender(p.login);
        }
        // The mute flag is applied the same way to new and existing filters.
        filter.setMute(p.mute);
        // createOrUpdate inserts the entity when its id is absent and otherwise updates the
        // existing row.
        dao.createOrUpdate(filter);
        return new AsyncDbHandler.CommonResponse<>(filter);
    }

    /**
     * This lookup is package-private and static, so other commands in this package can reuse the
     * same account-and-sender query.
     */
    static LocalNotificationFilter find(Dao<LocalNotificationFilter, Integer> dao, String account, String sender) throws SQLException {
        return dao.queryBuilder().where().eq("account", account).and().eq("sender", sender).queryForFirst();
    }

    public static class Params {
        private final String sessionLogin;
        private final String login;
        private final boolean mute;

        public Params(String sessionLogin, String login, boolean mute) {
            this.sessionLogin = sessionLogin;
            this.login = login;
            this.mute = mute;
        }
    }
}
