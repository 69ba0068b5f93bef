package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One push filter (e.g. one folder) inside a group. */
@DatabaseTable(tableName = "push_filter_item")
public class PushFilterEntity implements PushFilter {

    public static final Uri CONTENT_URI = PushGroupFilterEntity.CONTENT_URI;

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    @DatabaseField(columnName = "group_id", index = true)
    private long groupId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String value;
    @DatabaseField
    private boolean enabled = true;

    public PushFilterEntity() {
    }

    @Override
    public long getId() { return id; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    @Override
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
