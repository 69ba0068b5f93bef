/*
 * ORMLite row of local_notification_filter: for one account and sender, whether that sender is
 * muted.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "local_notification_filter")
public class LocalNotificationFilter {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField(index = true)
    private String account;
    @DatabaseField
    private String sender;
    /**
     * Primitive boolean, so a row saved without setMute is stored as not muted.
     */
    @DatabaseField
    private boolean mute;

    public void setAccount(String account) { this.account = account; }
    public void setSender(String sender) { this.sender = sender; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
}
