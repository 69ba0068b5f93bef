/*
 * ORMLite row of the push_filter_item table: a generated _id, an indexed group_id matched against
 * a group's id, and an enabled flag that starts true. It reuses the group entity's content URI.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "push_filter_item")
public class PushFilterEntity implements PushFilter {

    public static final Uri CONTENT_URI = PushGroupFilterEntity.CONTENT_URI;

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    @DatabaseField(columnName = "group_id", index = true)
    private long groupId;
    @DatabaseField
    private boolean enabled = true;

    @Override
    public long getId() { return id; }
    public long getGroupId() { return groupId; }
}
