/*
 * Loads an AttachMoney by id, sets its state and writes the row back. The response holds the
 * updated entity.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class UpdateAttachMoney extends DatabaseCommandBase<UpdateAttachMoney.Params<String>, AttachMoney, String> {

    public UpdateAttachMoney(Context context, Params<String> params) { super(context, AttachMoney.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, String> request(Dao<AttachMoney, String> dao) throws SQLException {
        // queryForId returns null for an unknown id.
        AttachMoney attachMoney = dao.queryForId(getParams().id);
        if (attachMoney == null) {
            // An unknown id changes nothing, and the response is built from 0 instead of from an
            // entity.
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        attachMoney.setState(getParams().state);
        // update writes every column of the loaded object, not only the state.
        dao.update(attachMoney);
        return new AsyncDbHandler.CommonResponse<>(attachMoney);
    }

    public static class Params<ID> {
        private final ID id;
        private final AttachMoney.State state;

        public Params(ID id, AttachMoney.State state) {
            this.id = id;
            this.state = state;
        }
    }
}
