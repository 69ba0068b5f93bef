/*
 * Maps order_item rows through ORMLite; the string id is the primary key and is not generated,
 * account is indexed, and status is the only field with a setter.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "order_item")
public class OrderItemImpl {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField
    private String status;

    public String getAccountName() { return accountName; }
    public void setStatus(String status) { this.status = status; }
}
