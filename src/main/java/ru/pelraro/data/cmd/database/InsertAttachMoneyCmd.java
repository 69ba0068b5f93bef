/*
 * Saves one AttachMoney entity, inserting or updating it by id, and returns the same object.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.AttachMoney;

public class InsertAttachMoneyCmd extends DatabaseCommandBase<AttachMoney, AttachMoney, String> {

    public InsertAttachMoneyCmd(Context context, AttachMoney attachMoney) { super(context, AttachMoney.class, attachMoney); }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, String> request(Dao<AttachMoney, String> dao) throws SQLException {
        // createOrUpdate inserts the entity when its id is absent and otherwise updates it; the
        // item constructor then gives count 1.
        dao.createOrUpdate(getParams());
        return new AsyncDbHandler.CommonResponse<>(getParams());
    }
}
