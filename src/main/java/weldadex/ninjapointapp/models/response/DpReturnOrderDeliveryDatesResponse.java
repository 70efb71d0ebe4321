package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Class DpReturnOrderDeliveryDatesResponse for Gson, the expected pickup and delivery dates of a
 * return order.
 */
public class DpReturnOrderDeliveryDatesResponse {

    /**
     * Null when the reply has no "data" object.
     */
    @SerializedName("data")
    private DataResponse data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public DataResponse getData() {
        return data;
    }

    /**
     * Class DataResponse
     */
    public static class DataResponse {
        /**
         * Kept as the raw string from the server.
         */
        @SerializedName("start_date")
        private String startDate;
        /**
         * Raw string like start_date; null when the key is missing. It is neither parsed nor
         * checked for format here.
         */
        @SerializedName("end_date")
        private String endDate;

        /**
         * Gets start date.
         *
         * @return the start date
         */
        public String getStartDate() {
            return startDate;
        }

        /**
         * Gets end date.
         *
         * @return the end date
         */
        public String getEndDate() {
            return endDate;
        }
    }
}
