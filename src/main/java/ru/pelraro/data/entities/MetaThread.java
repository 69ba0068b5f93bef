/*
 * Maps the meta_thread table through ORMLite: a generated _id row key plus an account column that
 * is indexed.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "meta_thread")
public class MetaThread {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
}
