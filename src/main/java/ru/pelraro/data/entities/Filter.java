/*
 * ORMLite row of the filter table: one mail filter of an account, with its name, condition text,
 * target folder, mark-read flag and position.
 */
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
    /**
     * account is indexed, so a login's filters can be looked up without a full scan.
     */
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

    public static Uri getContentUri(String login) { return Uri.withAppendedPath(CONTENT_URI, login); }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setName(String name) { this.name = name; }
    public void setConditions(String conditions) { this.conditions = conditions; }
    public void setMoveFolderId(long moveFolderId) { this.moveFolderId = moveFolderId; }
    public void setMarkRead(boolean markRead) { this.markRead = markRead; }
}
