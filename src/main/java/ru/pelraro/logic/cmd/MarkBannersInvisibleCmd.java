/*
 * Hides an ad banner. It sets the passed banner's visible flag to false in memory, then updates
 * the "visible" column of the stored row with the same id and returns the number of updated rows.
 * GetNewAdvertisingChunkCmd reads this stored flag, so the banner stays hidden when the server
 * sends it again.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

public class MarkBannersInvisibleCmd extends DatabaseCommandBase<AdvertisingBanner, AdvertisingBanner, String> {

    public MarkBannersInvisibleCmd(Context context, AdvertisingBanner banner) { super(context, AdvertisingBanner.class, banner); }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingBanner, String> request(Dao<AdvertisingBanner, String> dao) throws SQLException {
        // The in-memory object is changed before the write, so it reads as hidden even if the
        // update fails or matches no row.
        getParams().setVisible(false);
        UpdateBuilder<AdvertisingBanner, String> update = dao.updateBuilder();
        update.updateColumnValue("visible", false).where().eq("id", getParams().getId());
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
