/*
 * Returns every AttachMoney row whose message_content_id column equals the given content id. The
 * int is boxed into the Integer parameter, and no match gives an empty list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.AttachMoney;

public class SelectAttachMoneyByMessageContent extends DatabaseCommandBase<Integer, AttachMoney, String> {

    public SelectAttachMoneyByMessageContent(Context context, int messageContentId) { super(context, AttachMoney.class, messageContentId); }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, String> request(Dao<AttachMoney, String> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForEq("message_content_id", getParams()));
    }
}
