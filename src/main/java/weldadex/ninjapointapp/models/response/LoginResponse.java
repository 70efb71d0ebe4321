package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class LoginResponse for Gson
 */
public class LoginResponse implements Serializable {

    /**
     * Wrapper around the "data" object; the class is Serializable so it can be passed whole, and
     * its nested type must be Serializable too.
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
     * Sets data.
     *
     * @param data the data
     */
    public void setData(DataResponse data) {
        this.data = data;
    }

    /**
     * Class DataResponse
     */
    public static class DataResponse implements Serializable {
        /**
         * Each field maps a snake_case JSON key; the annotation, not the Java name, decides what
         * Gson reads.
         */
        @SerializedName("access_token")
        private String accessToken;
        /**
         * Primitive long, so a missing key reads as 0 rather than null; callers cannot tell absent
         * from zero.
         */
        @SerializedName("distribution_point_id")
        private long distributionPointId;
        @SerializedName("system_id")
        private String systemId;
        /**
         * Kept as the raw string from the server; nothing here parses it into a date.
         */
        @SerializedName("expiration_date")
        private String expirationDate;
        /**
         * Separate from distribution_point_id; both are read independently and may hold different
         * values.
         */
        @SerializedName("dp_id")
        private long dpId;
        /**
         * Missing flags deserialize as false because these are primitive booleans.
         */
        @SerializedName("admin")
        private boolean admin;
        @SerializedName("active")
        private boolean active;
        /**
         * Stored separately from dp_name, matching the two distinct JSON keys.
         */
        @SerializedName("distribution_point_name")
        private String distributionPointName;
        @SerializedName("dp_name")
        private String dpName;
        /**
         * Primitive long like the other ids, defaulting to 0 when absent.
         */
        @SerializedName("dp_partner_id")
        private long dpPartnerId;
        /**
         * Same zero-default rule applies to the user id.
         */
        @SerializedName("dp_user_id")
        private long dpUserId;

        /**
         * Sets dp partner id.
         *
         * @param dpPartnerId the dp partner id
         */
        public void setDpPartnerId(long dpPartnerId) {
            this.dpPartnerId = dpPartnerId;
        }

        /**
         * Sets distribution point name.
         *
         * @param distributionPointName the distribution point name
         */
        public void setDistributionPointName(String distributionPointName) {
            this.distributionPointName = distributionPointName;
        }

        /**
         * Gets dp partner id.
         *
         * @return the dp partner id
         */
        public long getDpPartnerId() {
            return dpPartnerId;
        }

        /**
         * Gets distribution point name.
         *
         * @return the distribution point name
         */
        public String getDistributionPointName() {
            return distributionPointName;
        }

        /**
         * Gets dp user id.
         *
         * @return the dp user id
         */
        public long getDpUserId() {
            return dpUserId;
        }

        /**
         * Sets dp user id.
         *
         * @param dpUserId the dp user id
         */
        public void setDpUserId(long dpUserId) {
            this.dpUserId = dpUserId;
        }

        /**
         * Gets distribution point id.
         *
         * @return the distribution point id
         */
        public long getDistributionPointId() {
            return distributionPointId;
        }

        /**
         * Sets distribution point id.
         *
         * @param distributionPointId the distribution point id
         */
        public void setDistributionPointId(long distributionPointId) {
            this.distributionPointId = distributionPointId;
        }

        /**
         * Gets access token.
         *
         * @return the access token
         */
        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Sets access token.
         *
         * @param accessToken the access token
         */
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * Gets system id.
         *
         * @return the system id
         */
        public String getSystemId() {
            return systemId;
        }

        /**
         * Sets system id.
         *
         * @param systemId the system id
         */
        public void setSystemId(String systemId) {
            this.systemId = systemId;
        }

        /**
         * Gets expiration date.
         *
         * @return the expiration date
         */
        public String getExpirationDate() {
            return expirationDate;
        }

        /**
         * Sets expiration date.
         *
         * @param expirationDate the expiration date
         */
        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        /**
         * Gets dp id.
         *
         * @return the dp id
         */
        public long getDpId() {
            return dpId;
        }

        /**
         * Sets dp id.
         *
         * @param dpId the dp id
         */
        public void setDpId(long dpId) {
            this.dpId = dpId;
        }

        /**
         * Is admin boolean.
         *
         * @return the boolean
         */
        public boolean isAdmin() {
            return admin;
        }

        /**
         * Sets admin.
         *
         * @param admin the admin
         */
        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        /**
         * Is active boolean.
         *
         * @return the boolean
         */
        public boolean isActive() {
            return active;
        }

        /**
         * Sets active.
         *
         * @param active the active
         */
        public void setActive(boolean active) {
            this.active = active;
        }

        /**
         * Gets dp name.
         *
         * @return the dp name
         */
        public String getDpName() {
            return dpName;
        }

        /**
         * Sets dp name.
         *
         * @param dpName the dp name
         */
        public void setDpName(String dpName) {
            this.dpName = dpName;
        }
    }
}
