/*
 * Keeps an integer count per row in advertising_parameters under a generated id. The empty
 * constructor serves ORMLite, the other sets count, which afterwards has only a getter.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "advertising_parameters")
public class AdvertisingParameters {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField
    private int count;

    public AdvertisingParameters() {
    }

    public AdvertisingParameters(int count) {
        this.count = count;
    }

    public int getCount() { return count; }
}
