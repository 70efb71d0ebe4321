package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Class Order, a parcel as sent by the server and as stored locally while it is being handled.
 */
@DatabaseTable(tableName = "order")
public class Order {

    /**
     * Local id, generated when the row is created, so a higher id means a later scan. It stays 0
     * for an order that was never stored.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * The server's order id; 0 marks an order that cannot be used.
     */
    @SerializedName("order_id")
    @DatabaseField
    private long orderId;

    /**
     * Column "trackingId", looked up with queryForEq.
     */
    @SerializedName("tracking_id")
    @DatabaseField
    private String trackingId;

    /**
     * Created with the order when it has no id yet, and read back with it.
     */
    @SerializedName("status")
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private Status status;

    /**
     * Like status: created with the order while its id is null, and read back whole when the order
     * is loaded.
     */
    @SerializedName("parcel_size")
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private ParcelSize parcelSize;

    /**
     * Same rules as status and parcel size.
     */
    @SerializedName("parcel_type")
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private ParcelType parcelType;

    /**
     * Sender fields: plain columns filled from the server keys, null when a key is missing.
     */
    @SerializedName("from_name")
    @DatabaseField
    private String fromName;

    @SerializedName("from_email")
    @DatabaseField
    private String fromEmail;

    @SerializedName("from_contact")
    @DatabaseField
    private String fromContact;

    @SerializedName("from_address1")
    @DatabaseField
    private String fromAddress1;

    @SerializedName("from_address2")
    @DatabaseField
    private String fromAddress2;

    @SerializedName("from_city")
    @DatabaseField
    private String fromCity;

    @SerializedName("from_country")
    @DatabaseField
    private String fromCountry;

    /**
     * Recipient fields, with the same rules as the sender fields.
     */
    @SerializedName("to_name")
    @DatabaseField
    private String toName;

    @SerializedName("to_email")
    @DatabaseField
    private String toEmail;

    @SerializedName("to_contact")
    @DatabaseField
    private String toContact;

    @SerializedName("to_address1")
    @DatabaseField
    private String toAddress1;

    @SerializedName("to_address2")
    @DatabaseField
    private String toAddress2;

    @SerializedName("to_city")
    @DatabaseField
    private String toCity;

    @SerializedName("to_country")
    @DatabaseField
    private String toCountry;

    /**
     * Code the customer must enter before collecting the parcel.
     */
    @SerializedName("verification_code")
    @DatabaseField
    private String verificationCode;

    /**
     * Proofs of delivery attached before the order is confirmed. Not a column: each Pod is stored
     * in its own table.
     */
    @SerializedName("pods")
    private List<Pod> pods;

    /**
     * Gets id.
     *
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * Gets order id.
     *
     * @return the order id
     */
    public long getOrderId() {
        // Check for 0 before use; a missing "order_id" key also leaves it 0.
        return orderId;
    }

    /**
     * Gets tracking id.
     *
     * @return the tracking id
     */
    public String getTrackingId() {
        // Null when "tracking_id" was missing.
        return trackingId;
    }

    /**
     * Sets tracking id.
     *
     * @param trackingId the tracking id
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public Status getStatus() {
        // Null when the server sent no "status". Otherwise it is read back from its own table when
        // the order is loaded.
        return status;
    }

    /**
     * Gets parcel size.
     *
     * @return the parcel size
     */
    public ParcelSize getParcelSize() {
        return parcelSize;
    }

    /**
     * Sets parcel size.
     *
     * @param parcelSize the parcel size
     */
    public void setParcelSize(ParcelSize parcelSize) {
        // The order's column holds only the size's id. A size that has no id is stored only when
        // it is created along with the order.
        this.parcelSize = parcelSize;
    }

    /**
     * Gets parcel type.
     *
     * @return the parcel type
     */
    public ParcelType getParcelType() {
        return parcelType;
    }

    /**
     * Gets from name.
     *
     * @return the from name
     */
    public String getFromName() {
        return fromName;
    }

    /**
     * Gets from email.
     *
     * @return the from email
     */
    public String getFromEmail() {
        return fromEmail;
    }

    /**
     * Gets from contact.
     *
     * @return the from contact
     */
    public String getFromContact() {
        return fromContact;
    }

    /**
     * Gets from address 1.
     *
     * @return the from address 1
     */
    public String getFromAddress1() {
        return fromAddress1;
    }

    /**
     * Gets from address 2.
     *
     * @return the from address 2
     */
    public String getFromAddress2() {
        return fromAddress2;
    }

    /**
     * Gets from city.
     *
     * @return the from city
     */
    public String getFromCity() {
        return fromCity;
    }

    /**
     * Gets from country.
     *
     * @return the from country
     */
    public String getFromCountry() {
        return fromCountry;
    }

    /**
     * Gets to name.
     *
     * @return the to name
     */
    public String getToName() {
        return toName;
    }

    /**
     * Gets to email.
     *
     * @return the to email
     */
    public String getToEmail() {
        return toEmail;
    }

    /**
     * Gets to contact.
     *
     * @return the to contact
     */
    public String getToContact() {
        return toContact;
    }

    /**
     * Gets to address 1.
     *
     * @return the to address 1
     */
    public String getToAddress1() {
        return toAddress1;
    }

    /**
     * Gets to address 2.
     *
     * @return the to address 2
     */
    public String getToAddress2() {
        return toAddress2;
    }

    /**
     * Gets to city.
     *
     * @return the to city
     */
    public String getToCity() {
        return toCity;
    }

    /**
     * Gets to country.
     *
     * @return the to country
     */
    public String getToCountry() {
        return toCountry;
    }

    /**
     * Gets verification code.
     *
     * @return the verification code
     */
    public String getVerificationCode() {
        // Null when the server sent no "verification_code".
        return verificationCode;
    }

    /**
     * Sets pods.
     *
     * @param pods the pods
     */
    public void setPods(List<Pod> pods) {
        // Not a column, so pods set here stay on this object and are not saved with the order's
        // row.
        this.pods = pods;
    }

    /**
     * Class Shipper, a table of its own; nothing reads its rows yet.
     */
    @DatabaseTable(tableName = "shipper")
    public static class Shipper {

        /**
         * Holds only a generated id, null until the row is created.
         */
        @DatabaseField(generatedId = true)
        private Long id;
    }

    /**
     * Class ParcelType, the kind of an order; one row per stored order.
     */
    @DatabaseTable(tableName = "parcel_type")
    public static class ParcelType {

        /**
         * Generated locally, like Status and ParcelSize.
         */
        @DatabaseField(generatedId = true)
        private Long id;

        /**
         * 1 or 2, as sent by the server.
         */
        @SerializedName("code")
        @DatabaseField
        private int code;

        /**
         * Gets code.
         *
         * @return the code
         */
        public int getCode() {
            // 0 when "code" was missing, which is neither 1 nor 2.
            return code;
        }
    }
}
