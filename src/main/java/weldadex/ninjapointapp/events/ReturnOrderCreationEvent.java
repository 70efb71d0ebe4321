package weldadex.ninjapointapp.events;

/**
 * Bus event reporting whether a return order was created; the HTTP status is kept when there was
 * a response.
 */
public class ReturnOrderCreationEvent {
    /**
     * Defaults to false, so an event that was never set reports failure.
     */
    private boolean isSuccess;
    /**
     * Boxed, so it stays null when no response arrived.
     */
    private Integer responseCode;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Null when no response arrived; unboxing it then throws.
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }
}
