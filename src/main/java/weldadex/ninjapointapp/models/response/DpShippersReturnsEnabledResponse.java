package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import weldadex.ninjapointapp.beans.ReturnShipperBean;

/**
 * Class DpShippersReturnsEnabledResponse POJO for Gson.
 */
public class DpShippersReturnsEnabledResponse {

    /**
     * List of return-enabled shippers taken from "data"; null if the key is missing.
     */
    @SerializedName("data")
    private List<ReturnShipperBean> data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<ReturnShipperBean> getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List<ReturnShipperBean> data) {
        this.data = data;
    }
}
