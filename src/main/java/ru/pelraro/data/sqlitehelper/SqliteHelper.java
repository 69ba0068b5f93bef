/*
 * Opens the SQLite file mailbox.db through ORMLite and, when the database is first created, makes
 * one table per class in the entity list. onCreate walks that list in order, and getEntityClasses
 * hands the same list to other code. The schema version is fixed at 1 and onUpgrade is empty, so
 * changes to an entity's fields reach only freshly created databases, not files already on a
 * device.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PendingSyncAction;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.entities.UserProfileDataEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class SqliteHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "mailbox.db";

    /**
     * To add a table, add its class here; tables are created in this order. Arrays.asList makes a
     * fixed-size list, so add and remove through getEntityClasses throw
     * UnsupportedOperationException, while set writes through.
     */
    private static final List<Class<?>> ENTITY_CLASSES = Arrays.asList(
            MailboxProfile.class, MailBoxFolder.class, MailMessage.class, MailMessageContent.class, MailThread.class,
            MailThreadRepresentation.class, MetaThread.class, OrderItemImpl.class, MessageLabel.class, ThreadLabel.class,
            Filter.class, LocalNotificationFilter.class, PongUrl.class, Alias.class, Attach.class, AttachLink.class,
            AttachMoney.class, RecentMailboxSearch.class, SendMessagePersistParamsImpl.class, UserProfileDataEntity.class,
            AdvertisingBanner.class, AdvertisingParameters.class, AdvertisingUrl.class, PendingSyncAction.class, PushFilterEntity.class,
            PushGroupFilterEntity.class);

    /**
     * The null is the cursor factory, so the default is used. Version 1 goes to SQLiteOpenHelper;
     * raising it makes Android call onUpgrade on devices that hold an older file.
     */
    public SqliteHelper(Context context) { super(context, DATABASE_NAME, null, 1); }

    public static List<Class<?>> getEntityClasses() { return ENTITY_CLASSES; }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> entityClass : ENTITY_CLASSES) {
                // createTableIfNotExists skips tables that already exist, so running over a
                // database holding some of them does not fail.
                TableUtils.createTableIfNotExists(connectionSource, entityClass);
            }
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failed table creation is rethrown
            // unchecked and aborts opening the database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is only version 1.
    }
}
