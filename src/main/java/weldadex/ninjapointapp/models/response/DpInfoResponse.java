package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Class DpInfoResponse for Gson, the distribution point of the logged-in account.
 */
public class DpInfoResponse {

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
         * Primitive long, so a missing key reads as 0.
         */
        @SerializedName("id")
        private long id;
        /**
         * Null when the key is missing, as for every String field here.
         */
        @SerializedName("name")
        private String name;
        /**
         * A separate short form; it does not fall back to name when missing.
         */
        @SerializedName("short_name")
        private String shortName;
        @SerializedName("address1")
        private String address1;
        /**
         * Null when missing; it is not merged into address1.
         */
        @SerializedName("address2")
        private String address2;
        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String country;
        /**
         * Kept as a string, so leading zeros, as in "01234", survive.
         */
        @SerializedName("postal_code")
        private String postalCode;
        /**
         * Free text as sent; it is not split into parts.
         */
        @SerializedName("contact")
        private String contact;
        /**
         * Primitive boolean, so a missing "active" key reads as false.
         */
        @SerializedName("active")
        private boolean active;
        /**
         * Fractional degrees, stored as they are.
         */
        @SerializedName("latitude")
        private double latitude;
        /**
         * Fractional degrees as well; a missing key reads as 0.0, which is a valid coordinate
         * rather than an absent one.
         */
        @SerializedName("longitude")
        private double longitude;

        /**
         * Gets id.
         *
         * @return the id
         */
        public long getId() {
            // 0 also stands for a missing "id", so the two cannot be told apart.
            return id;
        }

        /**
         * Gets name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Gets short name.
         *
         * @return the short name
         */
        public String getShortName() {
            return shortName;
        }

        /**
         * Gets address 1.
         *
         * @return the address 1
         */
        public String getAddress1() {
            return address1;
        }

        /**
         * Gets address 2.
         *
         * @return the address 2
         */
        public String getAddress2() {
            return address2;
        }

        /**
         * Gets city.
         *
         * @return the city
         */
        public String getCity() {
            return city;
        }

        /**
         * Gets country.
         *
         * @return the country
         */
        public String getCountry() {
            return country;
        }

        /**
         * Gets postal code.
         *
         * @return the postal code
         */
        public String getPostalCode() {
            return postalCode;
        }

        /**
         * Gets contact.
         *
         * @return the contact
         */
        public String getContact() {
            return contact;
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
         * Gets latitude.
         *
         * @return the latitude
         */
        public double getLatitude() {
            return latitude;
        }

        /**
         * Gets longitude.
         *
         * @return the longitude
         */
        public double getLongitude() {
            return longitude;
        }
    }
}
