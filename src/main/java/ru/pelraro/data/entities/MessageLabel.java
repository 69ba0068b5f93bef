/*
 * Maps the message_label table through ORMLite: a generated integer row key in _id plus an account
 * column.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "message_label")
public class MessageLabel {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "account")
    private String accountName;
}
