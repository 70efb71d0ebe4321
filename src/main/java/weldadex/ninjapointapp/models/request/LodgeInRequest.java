package weldadex.ninjapointapp.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Class LodgeIn request
 */
public class LodgeInRequest {

    /**
     * Gson fills this from the JSON key "uuid"; renaming the field is safe, but changing the
     * annotation changes the wire name.
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * Serialized as "tracking_id", so the Java name and the JSON key differ.
     */
    @SerializedName("tracking_id")
    private String trackingId;

    /**
     * Gets tracking id.
     *
     * @return the tracking id
     */
    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Sets tracking id.
     *
     * @param trackingId the tracking id
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Gets uuid.
     *
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets uuid.
     *
     * @param uuid the uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
