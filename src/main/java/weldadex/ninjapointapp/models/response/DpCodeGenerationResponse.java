package weldadex.ninjapointapp.models.response;

/**
 * Class DpCodeGenerationResponse for Gson. The reply to a code resend; nothing in it is read, only
 * its arrival counts.
 */
public class DpCodeGenerationResponse {
}
