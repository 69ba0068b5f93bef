/*
 * ORMLite row of the push_filter_group table with a generated _id and an enabled flag that starts
 * true; its content URI, built by MailUriMapper, is shared with the filter items.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;

@DatabaseTable(tableName = "push_filter_group")
public class PushGroupFilterEntity implements PushFilter {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("push_filters");

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    @DatabaseField
    private boolean enabled = true;

    @Override
    public long getId() { return id; }
}
