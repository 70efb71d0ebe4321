package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Class DpLodgeInResponse, one item of the lodge-in reply. Each item echoes the request's uuid and
 * carries either "data" (lodged in) or "error" (failed).
 */
public class DpLodgeInResponse {

    /**
     * The key that pairs this reply item with the request item that carried the same uuid.
     */
    @SerializedName("uuid")
    private String uuId;

    /**
     * Only tested for null; its content is not read.
     */
    @SerializedName("data")
    private Object data;

    /**
     * Reuses ErrorResponse.Error, so its message is read the same way as a top-level error.
     */
    @SerializedName("error")
    private ErrorResponse.Error error;

    /**
     * Gets uu id.
     *
     * @return the uu id
     */
    public String getUuId() {
        return uuId;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public Object getData() {
        return data;
    }

    /**
     * Gets error.
     *
     * @return the error
     */
    public ErrorResponse.Error getError() {
        return error;
    }
}
