/*
 * Turns a comma-separated sender string into a clean list. It then queries one account's
 * LocalNotificationFilter rows whose sender is in that list and whose mute flag is false.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import ru.pelraro.data.entities.LocalNotificationFilter;

public class LoadLocalNotificationFiltersDbCmd extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadLocalNotificationFiltersDbCmd(Context context, Params params) { super(context, LocalNotificationFilter.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> request(Dao<LocalNotificationFilter, Integer> dao) throws SQLException {
        List<String> senders = new ArrayList<>();
        // A null sender string is treated as empty. Each piece is trimmed and blank pieces are
        // dropped, so " a , ,b" yields [a, b].
        for (String sender : TextUtils.split(getParams().senders == null ? "" : getParams().senders, ",")) {
            if (!sender.trim().isEmpty()) {
                senders.add(sender.trim());
            }
        }
        // With no senders left, the query is skipped and an empty list is returned.
        if (senders.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(new ArrayList<LocalNotificationFilter>());
        }
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("account", getParams().login)
                .and().in("sender", senders).and().eq("mute", false).query());
    }

    public static class Params {
        private final String login;
        /**
         * Comma-separated sender addresses; may be null.
         */
        private final String senders;

        public Params(String login, String senders) {
            this.login = login;
            this.senders = senders;
        }
    }
}
