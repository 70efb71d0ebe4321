package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weldadex.ninjapointapp.models.Order;

/**
 * Class DpPendingReservationsResponse
 */
public class DpPendingReservationsResponse {

    /**
     * Pending reservations taken from the "data" array; null if the key is missing.
     */
    @SerializedName("data")
    private List<Order> data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<Order> getData() {
        // May be null as well as empty; the two differ only in whether the key was sent.
        return data;
    }
}
