/*
 * Holder for a token refresh notification: a free-form event string and two boxed flags, expiring
 * and refreshed.
 */
package weldadex.ninjapointapp.events;

public class TokenRefreshEvent {
    /**
     * These fields are package-private, so code in this package can set them without the setters.
     * The two Boolean flags read null until set.
     */
    String event;
    Boolean isExpiring;
    Boolean isTokenRefreshed;

    public String getEvent() {
        return event;
    }

    public Boolean getIsExpiring() {
        return isExpiring;
    }

    public Boolean getIsTokenRefreshed() {
        return isTokenRefreshed;
    }

    public void setIsExpiring(Boolean expiring) {
        isExpiring = expiring;
    }

    public void setIsTokenRefreshed(Boolean tokenRefreshed) {
        isTokenRefreshed = tokenRefreshed;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
