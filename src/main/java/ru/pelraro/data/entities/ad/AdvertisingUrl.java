/*
 * Records a URL, the AdsStatistic.ActionType it belongs to and a long timestamp in advertising_url
 * under a generated id. ORMLite stores the action type by its enum name. Fields have setters only,
 * so an instance is filled and then written.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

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

    public void setActionType(AdsStatistic.ActionType actionType) { this.actionType = actionType; }
    public void setDate(long date) { this.date = date; }
}
