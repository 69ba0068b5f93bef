package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A statistics url to call for a banner event; kept until it is sent. */
@DatabaseTable(tableName = "advertising_url")
public class AdvertisingUrl {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField
    private String url;
    @DatabaseField(columnName = "action_type")
    private AdsStatistic.ActionType actionType;
    @DatabaseField
    private long date;

    public AdvertisingUrl() {
    }

    public AdvertisingUrl(String url) { this.url = url; }

    public Integer getRowId() { return rowId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public AdsStatistic.ActionType getActionType() { return actionType; }
    public void setActionType(AdsStatistic.ActionType actionType) { this.actionType = actionType; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
