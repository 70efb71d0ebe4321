package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class ParcelSize, the size of an order's parcel; one row per stored order.
 */
@DatabaseTable(tableName = "parcel_size")
public class ParcelSize {

    /**
     * Generated locally, so the same size can be stored once per order. Orders create it
     * themselves when it has no id yet.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Null when "name" was missing.
     */
    @SerializedName("name")
    @DatabaseField
    private String name;

    /**
     * 0 small, 1 medium, 2 large, 3 extra large.
     */
    @SerializedName("code")
    @DatabaseField
    private int code;

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        // Null until the row is created. An order creates its size row only while this is null.
        return id;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        // 0 when "code" was missing, which reads the same as small.
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(int code) {
        this.code = code;
    }
}
