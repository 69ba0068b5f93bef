/*
 * Marks each AddressViewModel in the list as muted or not by looking up the account's
 * LocalNotificationFilter for the model's email. The same list comes back, changed in place. The
 * lookup goes through ChangeLocalNotificationFilterDbCmd.find, so this command matches filters
 * exactly as that command does.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import java.util.List;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class LoadAddressViewModelsMutedStatusDbCmd extends DatabaseCommandBase<LoadAddressViewModelsMutedStatusDbCmd.Params, AddressViewModel, Integer> {

    /**
     * No entity class is passed because request ignores the DAO it is given and fetches the filter
     * DAO itself.
     */
    public LoadAddressViewModelsMutedStatusDbCmd(Context context, Params params) { super(context, null, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<AddressViewModel, Integer> request(Dao<AddressViewModel, Integer> unused) throws SQLException {
        Dao<LocalNotificationFilter, Integer> dao = getDao(LocalNotificationFilter.class);
        for (AddressViewModel model : getParams().models) {
            LocalNotificationFilter filter = ChangeLocalNotificationFilterDbCmd.find(dao, getParams().login, model.getEmail());
            // A model with no stored filter and a model whose filter has mute off both end up
            // unmuted.
            model.setMuted(filter != null && filter.isMute());
        }
        return new AsyncDbHandler.CommonResponse<>(getParams().models);
    }

    public static class Params {
        private final String login;
        private final List<AddressViewModel> models;

        public Params(String login, List<AddressViewModel> models) {
            this.login = login;
            this.models = models;
        }
    }
}
