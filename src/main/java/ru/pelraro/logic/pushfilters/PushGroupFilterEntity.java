package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;

/** A group of push filters of one account (e.g. all folders); switching it switches its items. */
@DatabaseTable(tableName = "push_filter_group")
public class PushGroupFilterEntity implements PushFilter {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("push_filters");

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    @DatabaseField(columnName = "account", index = true)
    private String account;
    @DatabaseField
    private String name;
    @DatabaseField
    private boolean enabled = true;

    public PushGroupFilterEntity() {
    }

    @Override
    public long getId() { return id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
