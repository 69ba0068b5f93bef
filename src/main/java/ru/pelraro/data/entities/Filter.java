package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;

@DatabaseTable(tableName = "filter")
public class Filter {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("filter");

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField
    private String name;
    @DatabaseField
    private String conditions;
    @DatabaseField(columnName = "move_folder_id")
    private long moveFolderId;
    @DatabaseField(columnName = "mark_read")
    private boolean markRead;
    @DatabaseField
    private int position;

    public Filter() {
    }

    public static Uri getContentUri(String login) { return Uri.withAppendedPath(CONTENT_URI, login); }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getConditions() { return conditions; }
    public void setConditions(String conditions) { this.conditions = conditions; }
    public long getMoveFolderId() { return moveFolderId; }
    public void setMoveFolderId(long moveFolderId) { this.moveFolderId = moveFolderId; }
    public boolean isMarkRead() { return markRead; }
    public void setMarkRead(boolean markRead) { this.markRead = markRead; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
