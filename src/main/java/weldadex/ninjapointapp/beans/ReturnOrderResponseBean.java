package weldadex.ninjapointapp.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the return order creation reply, for Gson.
 */
public class ReturnOrderResponseBean implements Serializable
{

    /**
     * Null when the reply has no "data" object; check before calling getStatus.
     */
    @SerializedName("data")
    private Data data;

    public Data getData()
    {
        return data;
    }

    /**
     * The created reservation.
     */
    public static class Data implements Serializable
    {
        /**
         * "CONFIRMED" when the return order was created.
         */
        @SerializedName("status")
        private String status;

        /**
         * Null when "status" is missing; compare it as a string.
         */
        public String getStatus()
        {
            return status;
        }
    }
}
