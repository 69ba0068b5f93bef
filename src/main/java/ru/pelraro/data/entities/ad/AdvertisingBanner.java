/*
 * Stores banners in advertising_banner, keyed by a caller-set string id, with placement type,
 * participants, sender, a visibility flag and a long date.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "advertising_banner")
public class AdvertisingBanner {

    @DatabaseField(id = true)
    private String id;
    /**
     * ORMLite writes enums by name by default, so renaming an AdLocation.Type constant stops
     * existing rows from mapping back to it.
     */
    @DatabaseField
    private AdLocation.Type location;
    @DatabaseField
    private String participants;
    @DatabaseField
    private String sender;
    /**
     * Starts true, so a newly built banner counts as visible until setVisible(false); rows loaded
     * from the table take the stored value instead.
     */
    @DatabaseField
    private boolean visible = true;
    @DatabaseField
    private long date;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setLocation(AdLocation.Type location) { this.location = location; }
    public String getParticipants() { return participants; }
    public void setParticipants(String participants) { this.participants = participants; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setDate(long date) { this.date = date; }
}
