package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weldadex.ninjapointapp.models.Order;

/**
 * Class DpDeliveriesResponse
 */
public class DpDeliveriesResponse {

    /**
     * Orders delivered from the base, taken from the "data" array; null if the key is missing.
     */
    @SerializedName("data")
    private List<Order> data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<Order> getData() {
        // May be null as well as empty, so both cases need handling before iterating.
        return data;
    }
}
