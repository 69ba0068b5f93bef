/*
 * Copies a shared UserProfileData into a new UserProfileDataEntity and writes it with
 * createOrUpdate, which updates an existing row with the same id or else inserts a new one. The
 * entity built here, not the input object, is what the response carries.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.UserProfileDataEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileDataEntity, String> {

    public InsertUserProfileDataCommand(Context context, UserProfileData data) { super(context, UserProfileDataEntity.class, data); }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileDataEntity, String> request(Dao<UserProfileDataEntity, String> dao) throws SQLException {
        UserProfileData data = getParams();
        UserProfileDataEntity entity = new UserProfileDataEntity();
        // The login column is filled from the email, so both columns hold the same value.
        entity.setLogin(data.getEmail());
        entity.setEmail(data.getEmail());
        entity.setFirstName(data.getFirstName());
        entity.setLastName(data.getLastName());
        entity.setAvatarUrl(data.getAvatarUrl());
        entity.setPhone(data.getPhone());
        entity.setBirthday(data.getBirthday());
        dao.createOrUpdate(entity);
        return new AsyncDbHandler.CommonResponse<>(entity);
    }
}
