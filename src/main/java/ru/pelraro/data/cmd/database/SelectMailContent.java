/*
 * Loads a message's stored content by message id and login, then checks that the content holds
 * each part the caller asked for. Content that lacks a requested part is returned as null, just
 * like content that is not stored at all.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessageContent;

public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

    public SelectMailContent(Context context, Params params) { super(context, MailMessageContent.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Integer> request(Dao<MailMessageContent, Integer> dao) throws SQLException {
        // queryForFirst yields null when no row matches, and the null check below relies on that.
        MailMessageContent content = dao.queryBuilder().where().eq("id", getParams().messageId)
                .and().eq("account", getParams().login).queryForFirst();
        if (content != null) {
            for (ContentType type : getParams().types) {
                // HTML is the only type checked: when HTML was requested and the HTML body is
                // null, the row is discarded.
                if (type == ContentType.HTML && content.getBodyHtml() == null) {
                    content = null;
                    break;
                }
            }
        }
        return new AsyncDbHandler.CommonResponse<>(content);
    }

    public enum ContentType {
        HTML
    }

    public static class Params {
        private final String messageId;
        private final String login;
        private final ContentType[] types;

        /**
         * With no types given, any stored content is returned as it is.
         */
        public Params(String messageId, String login, ContentType... types) {
            this.messageId = messageId;
            this.login = login;
            this.types = types;
        }
    }
}
