/*
 * Reads a Retrofit response body held as a TypedByteArray into a String, using the default
 * charset.
 */
package weldadex.ninjapointapp.utilities;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RetrofitUtil {

    public static String bodyToString(Response response) {
        return new String(((TypedByteArray) response.getBody()).getBytes());
    }
}
