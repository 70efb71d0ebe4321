package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class Pod, a proof of delivery: a signature image URL or an IC number.
 */
@DatabaseTable(tableName = "pod")
public class Pod {

    /**
     * Generated by the database, null until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * The signature URL, or "NRIC/" followed by the IC number.
     */
    @SerializedName("pod_id")
    @DatabaseField
    private String podId;

    @SerializedName("format")
    @DatabaseField
    private int format;

    /**
     * 2 for a signature, 3 for an IC number.
     */
    @SerializedName("type")
    @DatabaseField
    private int type;

    /**
     * Sets pod id.
     *
     * @param podId the pod id
     */
    public void setPodId(String podId) {
        // Must match the type: a URL for type 2, or "NRIC/" followed by the number for type 3.
        this.podId = podId;
    }

    /**
     * Sets format.
     *
     * @param format the format
     */
    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        // 0 when never set, which is neither 2 nor 3.
        this.type = type;
    }
}
