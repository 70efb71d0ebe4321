package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weldadex.ninjapointapp.models.ReservationPassword;

/**
 * Class DpPickupsResponse
 */
public class DpPickupsResponse {

    /**
     * Bound to the top-level "data" array; stays null if the key is absent from the response.
     */
    @SerializedName("data")
    private List<ReservationPassword> data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<ReservationPassword> getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List<ReservationPassword> data) {
        this.data = data;
    }
}
