package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class Status, the status of an order; one row per stored order.
 */
@DatabaseTable(tableName = "status")
public class Status {

    /**
     * Generated locally, so the same status can be stored once per order. Orders create it
     * themselves when it has no id yet.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Status code as sent by the server, e.g. 1, 2 or 3; set to 4 locally once collected.
     */
    @SerializedName("code")
    @DatabaseField
    private int code;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        // Returns 0 when the server sent no "code".
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(int code) {
        // Changes only this object; the stored row keeps the old code until the row is updated.
        this.code = code;
    }
}
