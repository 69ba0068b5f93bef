/*
 * Stamps each given advertising URL with an action type and the current time, then inserts them in
 * one transaction and returns them as the response list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;

public class InsertAdvertisingUrlCommand extends DatabaseCommandBase<Collection<AdvertisingUrl>, AdvertisingUrl, Integer> {

    private final AdsStatistic.ActionType actionType;

    private InsertAdvertisingUrlCommand(Context context, Collection<AdvertisingUrl> urls, AdsStatistic.ActionType actionType) {
        super(context, AdvertisingUrl.class, urls);
        this.actionType = actionType;
    }

    /**
     * The factory returns the plain Command type and the constructor is private, so callers never
     * see the concrete class.
     */
    public static Command<?, ?> create(Context context, Collection<AdvertisingUrl> urls, AdsStatistic.ActionType actionType) { return new InsertAdvertisingUrlCommand(context, urls, actionType); }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        // The time is read once before the loop, so every URL in the batch gets the same date.
        long now = System.currentTimeMillis();
        for (AdvertisingUrl url : getParams()) {
            // The caller's objects are changed in place, and the same objects are then inserted
            // and returned.
            url.setActionType(actionType);
            url.setDate(now);
        }
        // The batch create runs inside a transaction so the inserts commit together; its returned
        // row count is not used.
        inTransaction(() -> dao.create(getParams()));
        // The copy into an ArrayList turns the Collection into the List that CommonResponse needs;
        // the count equals the batch size.
        return new AsyncDbHandler.CommonResponse<>(new ArrayList<>(getParams()));
    }
}
