package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import weldadex.ninjapointapp.models.Order;

/**
 * Class DpOrderDetailsResponse
 */
public class DpOrderDetailsResponse {

    /**
     * The order taken from the "data" object; null if the key is missing.
     */
    @SerializedName("data")
    private Order data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public Order getData() {
        // Null when the reply has no "data", so check it before using the order.
        return data;
    }
}
