/*
 * Shares one Jackson ObjectMapper and turns objects and Retrofit response bodies into JSON trees
 * or text.
 */
package weldadex.ninjapointapp.utilities;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class JsonUtil {

    /**
     * Unknown JSON properties are skipped instead of failing the read.
     */
    private static ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonNode toJson(Object object) {
        return objectMapper.valueToTree(object);
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Works only when the body is a TypedByteArray, otherwise the cast throws; the bytes are
     * decoded with the platform default charset.
     */
    public static String bodyToString(Response response) {
        return new String(((TypedByteArray) response.getBody()).getBytes());
    }
}
