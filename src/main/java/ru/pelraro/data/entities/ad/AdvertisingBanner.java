package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "advertising_banner")
public class AdvertisingBanner {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private AdLocation.Type location;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    @DatabaseField
    private String url;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    @DatabaseField
    private String participants;
    @DatabaseField
    private String sender;
    @DatabaseField
    private boolean visible = true;
    @DatabaseField
    private long date;

    public AdvertisingBanner() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public AdLocation.Type getLocation() { return location; }
    public void setLocation(AdLocation.Type location) { this.location = location; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getParticipants() { return participants; }
    public void setParticipants(String participants) { this.participants = participants; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
