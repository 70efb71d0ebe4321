package weldadex.ninjapointapp.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class Preference, a local key/value row. The key is stored in the "id" column and the value in
 * the "value" column, so queries and update builders must use those column names.
 */
@DatabaseTable(tableName = "preference")
public class Preference {

    /**
     * String primary key, e.g. "distribution_point_id".
     */
    @DatabaseField(id = true, columnName = "id")
    private String key;

    /**
     * Queries and update builders must name this column "value".
     */
    @DatabaseField(columnName = "value")
    private String value;

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        // The key is the primary key. A row whose key is already stored cannot be created again,
        // only updated.
        this.key = key;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue() {
        // Always text. Numbers such as the distribution point id must be parsed by the reader.
        return value;
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public void setValue(String value) {
        this.value = value;
    }
}
