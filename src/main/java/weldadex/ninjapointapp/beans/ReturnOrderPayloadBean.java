/*
 * Holds the fields of a return-order payload as a plain mutable bean. Each @SerializedName gives
 * the snake_case key Gson reads and writes, so renaming a Java field leaves the JSON unchanged,
 * but editing an annotation changes the wire format.
 */
package weldadex.ninjapointapp.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets Java serialization carry the object, for example through putSerializable on a
 * Bundle; every field is a String or Long, and both types are serializable.
 */
public class ReturnOrderPayloadBean implements Serializable
{

    @SerializedName("from_contact")
    private String fromContact;

    @SerializedName("from_name")
    private String fromName;

    @SerializedName("from_email")
    private String fromEmail;

    /**
     * Boxed Long so the id can stay null; with Gson's default settings a null field is left out of
     * the JSON instead of being sent as zero.
     */
    @SerializedName("shipper_id")
    private Long shipperId;

    @SerializedName("stamp_id")
    private String stampId;

    @SerializedName("order_reference_no")
    private String orderReferenceNo;

    @SerializedName("uuid")
    private String uuId;

    public String getUuId()
    {
        return uuId;
    }

    public void setUuId(String uuId)
    {
        this.uuId = uuId;
    }

    public String getFromName()
    {
        return fromName;
    }

    public void setFromName(String fromName)
    {
        this.fromName = fromName;
    }

    public String getFromContact()
    {
        return fromContact;
    }

    public void setFromContact(String fromContact)
    {
        this.fromContact = fromContact;
    }

    public String getStampId()
    {
        return stampId;
    }

    public void setStampId(String stampId)
    {
        this.stampId = stampId;
    }

    public String getFromEmail()
    {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail)
    {
        this.fromEmail = fromEmail;
    }

    public Long getShipperId()
    {
        return shipperId;
    }

    public void setShipperId(Long shipperId)
    {
        this.shipperId = shipperId;
    }

    public String getOrderReferenceNo()
    {
        return orderReferenceNo;
    }

    public void setOrderReferenceNo(String orderReferenceNo)
    {
        this.orderReferenceNo = orderReferenceNo;
    }

}
