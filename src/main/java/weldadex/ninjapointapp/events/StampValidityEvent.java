/*
 * Bus message reporting whether a stamp id passed the server check. It echoes the id so
 * subscribers can match each result to their request.
 */
package weldadex.ninjapointapp.events;

public class StampValidityEvent {
    private boolean isValid;
    private String stampId;

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }
}
