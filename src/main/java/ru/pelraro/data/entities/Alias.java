package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "alias")
public class Alias {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField(index = true)
    private String account;
    @DatabaseField
    private String email;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = "is_primary")
    private boolean primary;

    public Alias() {
    }

    public Integer getRowId() { return rowId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isPrimary() { return primary; }
    public void setPrimary(boolean primary) { this.primary = primary; }
}
