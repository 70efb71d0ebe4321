package weldadex.ninjapointapp.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class DistributionPoint, the logged-in distribution point as stored after login.
 */
@DatabaseTable(tableName = "distribution_point")
public class DistributionPoint {

    /**
     * Not generated: the server's distribution point id, also stored as the
     * "distribution_point_id" preference.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String name;

    /**
     * Columns without columnName take the field name, e.g. "shortName" and "contactNo". Renaming
     * such a field needs the same change in the stored table.
     */
    @DatabaseField
    private String shortName;

    @DatabaseField
    private String address1;

    @DatabaseField
    private String address2;

    @DatabaseField
    private String city;

    @DatabaseField
    private String country;

    @DatabaseField
    private String postcode;

    @DatabaseField
    private String contactNo;

    @DatabaseField
    private boolean isActive;

    /**
     * Degrees with their fraction, as the server sends them.
     */
    @DatabaseField
    private double latitude;

    /**
     * Degrees with their fraction, like latitude.
     */
    @DatabaseField
    private double longitude;

    /**
     * Banner image shown on the signature screen; null when there is none.
     */
    @DatabaseField
    private String advertisementImgPath;

    /**
     * Gets id.
     *
     * @return the id
     */
    public long getId() {
        // 0 for an instance that was never filled.
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(long id) {
        // Not generated, so it must be set before the row is saved. A second create with an id
        // already stored fails on the primary key.
        this.id = id;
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
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets short name.
     *
     * @param shortName the short name
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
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
     * Sets address 1.
     *
     * @param address1 the address 1
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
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
     * Sets address 2.
     *
     * @param address2 the address 2
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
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
     * Sets city.
     *
     * @param city the city
     */
    public void setCity(String city) {
        this.city = city;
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
     * Sets country.
     *
     * @param country the country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Sets postcode.
     *
     * @param postcode the postcode
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Sets contact no.
     *
     * @param contactNo the contact no
     */
    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    /**
     * Sets is active.
     *
     * @param isActive the is active
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Sets latitude.
     *
     * @param latitude the latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets longitude.
     *
     * @param longitude the longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Gets advertisement img path.
     *
     * @return the advertisement img path
     */
    public String getAdvertisementImgPath() {
        // Null when there is no banner.
        return advertisementImgPath;
    }

    /**
     * Class DistributionPointPartner, a table of its own; nothing reads its rows yet.
     */
    @DatabaseTable(tableName = "distribution_point_partner")
    public static class DistributionPointPartner {

        /**
         * Holds only a generated id. Being a Long, it is null until the row is created.
         */
        @DatabaseField(generatedId = true)
        private Long id;
    }

    /**
     * Class Custom, a table of its own; nothing reads its rows yet.
     */
    @DatabaseTable(tableName = "custom")
    public static class Custom {

        /**
         * Holds only a generated id, null until the row is created.
         */
        @DatabaseField(generatedId = true)
        private Long id;
    }
}
