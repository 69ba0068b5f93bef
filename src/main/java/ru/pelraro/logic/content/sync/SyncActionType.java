/*
 * Turns a local mailbox change into a queued database row. create fills a PendingSyncAction with
 * the account login, the constant's name as its type, and the params serialized to JSON by
 * reflection. It then returns a database command that inserts that row. For
 * CHANGE_MAIL_FOLDER_MARK, the same command also applies an UNREAD_UNSET operation to the local
 * letters and folders. Nothing here contacts the server.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.PendingSyncAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

/** Kinds of changes made locally and sent to the server later; each is queued as a PendingSyncAction, params as JSON. */
public enum SyncActionType {
    CHANGE_MAIL_META_THREAD,
    CHANGE_MAIL_SNOOZE,
    CHANGE_MAIL_TRANSACTION_CATEGORY,
    DROP_MAIL_CATEGORY,
    CHANGE_MAIL_FOLDER_MARK,
    CHANGE_MAIL_FOLDER_MOVE,
    REMOVE_SPAM_MESSAGES;

    /**
     * Returns the constant itself, so each type serves as its own factory.
     */
    public SyncActionType getAddActionsFactory() {
        return this;
    }

    public Command<?, AsyncDbHandler.CommonResponse<PendingSyncAction, Integer>> create(Context context, MailboxContext mailboxContext,
                                                                                       Object params) {
        PendingSyncAction action = new PendingSyncAction();
        action.setAccount(MailboxContextUtil.getLogin(mailboxContext));
        action.setType(name());
        // Serialization errors are rethrown unchecked, so create either returns a command with
        // valid JSON params or throws.
        try {
            action.setParams(toJson(params).toString());
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        // The command is only built here; the caller must execute it for the row to be written.
        return new AddPendingSyncActionCmd(context, action);
    }

    /** The params' fields by name; enums by name, collections as arrays, other objects by their fields. */
    private static Object toJson(Object value) throws JSONException, IllegalAccessException {
        // Null becomes JSONObject.NULL so the key stays in the output; org.json's put with a plain
        // null would remove it.
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value == null ? JSONObject.NULL : value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        // Only the class's own declared fields are read, not inherited ones; UpdateSnoozeParams
        // becomes {"remindTime":…,"messageId":…,"unsnooze":…}.
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Needed because the params classes keep their fields private.
                field.setAccessible(true);
                json.put(field.getName(), toJson(field.get(value)));
            }
        }
        return json;
    }

    static class AddPendingSyncActionCmd extends DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {

        AddPendingSyncActionCmd(Context context, PendingSyncAction action) {
            super(context, PendingSyncAction.class, action);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> request(Dao<PendingSyncAction, Integer> dao) throws SQLException {
            dao.create(getParams());
            // The row is inserted first; the type stored as a string is compared with this
            // constant's name.
            if (getParams().getType().equals(CHANGE_MAIL_FOLDER_MARK.name())) {
                markReadHere();
            }
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }

        /** A folder marked read is read here at once (its letters and unread count); the server gets it on the next sync. */
        private void markReadHere() throws SQLException {
            try {
                JSONObject params = new JSONObject(getParams().getParams());
                JSONArray folders = params.getJSONArray("folders");
                // The operation is tested on every pass, so any value other than UNREAD_UNSET
                // skips all folders. A missing "operation" or "folders" key throws JSONException.
                for (int i = 0; params.getString("operation").equals("UNREAD_UNSET") && i < folders.length(); i++) {
                    long id = folders.getJSONObject(i).getLong("id");
                    String account = folders.getJSONObject(i).getString("accountName");
                    Dao<MailMessage, String> messages = getDao(MailMessage.class);
                    // SelectArg binds the account and folder id as query parameters. Every letter
                    // of that folder in that account is marked read.
                    for (MailMessage message : messages.queryBuilder().where().eq("account", new SelectArg(account)).and().eq("folder_id", new SelectArg(id)).query()) {
                        message.setUnread(false);
                        messages.update(message);
                    }
                    Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
                    for (MailBoxFolder folder : folderDao.queryBuilder().where().eq("account", new SelectArg(account)).and().eq("id", new SelectArg(id)).query()) {
                        // Each matching folder row gets an unread count of zero, to match its
                        // letters.
                        folder.setUnreadCount(0);
                        folderDao.update(folder);
                    }
                }
            } catch (JSONException e) {
                // Wrapped so JSON errors fit the SQLException-only contract of request.
                throw new SQLException(e);
            }
        }
    }
}
