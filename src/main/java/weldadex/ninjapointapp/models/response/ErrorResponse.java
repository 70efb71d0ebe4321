package weldadex.ninjapointapp.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Class ErrorResponse for Gson, the error body {"error": {"message": ...}}.
 */
public class ErrorResponse {

    /**
     * Null when the body has no "error" object.
     */
    @SerializedName("error")
    private Error error;

    /**
     * Gets error.
     *
     * @return the error
     */
    public Error getError() {
        // Null for a body that has no "error" object.
        return error;
    }

    /**
     * Class Error
     */
    public static class Error {
        /**
         * Null when the "error" object has no "message", so any shown text needs a fallback.
         */
        @SerializedName("message")
        private String message;

        /**
         * Gets message.
         *
         * @return the message
         */
        public String getMessage() {
            return message;
        }
    }
}
