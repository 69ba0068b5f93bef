package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Ad settings the server sent last; one row. */
@DatabaseTable(tableName = "advertising_parameters")
public class AdvertisingParameters {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "update_interval")
    private long updateInterval;
    @DatabaseField(columnName = "banners_enabled")
    private boolean bannersEnabled;
    @DatabaseField
    private long date;

    public AdvertisingParameters() {
    }

    public long getUpdateInterval() { return updateInterval; }
    public void setUpdateInterval(long updateInterval) { this.updateInterval = updateInterval; }
    public boolean isBannersEnabled() { return bannersEnabled; }
    public void setBannersEnabled(boolean bannersEnabled) { this.bannersEnabled = bannersEnabled; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
