package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weldadex.ninjapointapp.models.RoutePassword;

/**
 * Class DpRouteResponse
 */
public class DpRouteResponse {

    /**
     * Read from the top-level "data" array; null when the response carries no such key.
     */
    @SerializedName("data")
    private List<RoutePassword> data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<RoutePassword> getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List<RoutePassword> data) {
        this.data = data;
    }
}
