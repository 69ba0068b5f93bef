/*
 * Holds a URL with a long timestamp in pong_url under a generated row id; date stays 0 until
 * setDate is called.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pong_url")
public class PongUrl {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField
    private String url;
    @DatabaseField
    private long date;

    /**
     * ORMLite builds rows it reads back through this empty constructor.
     */
    public PongUrl() {
    }

    public PongUrl(String url) { this.url = url; }

    public String getUrl() { return url; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
