package weldadex.ninjapointapp.events;

import java.util.Map;

/**
 * Bus event carrying the expected pickup and delivery dates of a return order, with the caller's
 * information map passed back. On failure only the success flag is set.
 */
public class DeliveryDateCheckEvent {
    private String pickupDate;
    private String deliveryDate;
    /**
     * Boxed, so it is null until set.
     */
    private Boolean isSuccess;
    /**
     * The caller's own map, handed back so the receiver can carry on with its data.
     */
    private Map<String, Object> allInformation;

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * Null when setSuccess was never called; unboxing it then throws.
     */
    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public Map<String, Object> getAllInformation() {
        return allInformation;
    }

    public void setAllInformation(Map<String, Object> allInformation) {
        this.allInformation = allInformation;
    }
}
