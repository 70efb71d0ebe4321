package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Class DpAppInfoResponse for Gson, the app parameters used by the update check.
 */
public class DpAppInfoResponse {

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
         * Parsed as a decimal number by the caller, e.g. "7.2".
         */
        @SerializedName("current_version")
        private String currentVersion;
        /**
         * Whether the update must be installed; false when absent.
         */
        @SerializedName("required")
        private boolean required;
        /**
         * Kept as the raw string; null when the key is missing.
         */
        @SerializedName("country")
        private String country;

        /**
         * Gets current version.
         *
         * @return the current version
         */
        public String getCurrentVersion() {
            // May be null or not a number, so parsing it as a decimal can fail; for example, "7.2"
            // gives 7.2, but "7.2.1" does not parse.
            return currentVersion;
        }

        /**
         * Is required boolean.
         *
         * @return the boolean
         */
        public boolean isRequired() {
            return required;
        }

        /**
         * Gets country.
         *
         * @return the country
         */
        public String getCountry() {
            return country;
        }
    }
}
