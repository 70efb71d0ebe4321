/*
 * Declares the REST calls as Retrofit 1 methods; the adapter that creates the proxy supplies the
 * base URL, and each path is appended to it. Every method is void and takes a Callback last, which
 * makes the call asynchronous: the parsed result arrives in success, or a RetrofitError in
 * failure. Map, list and bean bodies are serialized by the adapter's converter, while methods
 * typed Callback<Response> receive the raw HTTP response.
 */
package weldadex.ninjapointapp.rest.service;

import java.util.List;
import java.util.Map;

import weldadex.ninjapointapp.beans.ReturnOrderPayloadBean;
import weldadex.ninjapointapp.beans.ReturnOrderResponseBean;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.models.request.LodgeInRequest;
import weldadex.ninjapointapp.models.response.DpAppInfoResponse;
import weldadex.ninjapointapp.models.response.DpCodeGenerationResponse;
import weldadex.ninjapointapp.models.response.DpDeliveriesResponse;
import weldadex.ninjapointapp.models.response.DpInfoResponse;
import weldadex.ninjapointapp.models.response.DpLodgeInResponse;
import weldadex.ninjapointapp.models.response.DpOrderDetailsResponse;
import weldadex.ninjapointapp.models.response.DpPendingReservationsResponse;
import weldadex.ninjapointapp.models.response.DpPickupsResponse;
import weldadex.ninjapointapp.models.response.DpReturnOrderDeliveryDatesResponse;
import weldadex.ninjapointapp.models.response.DpRouteResponse;
import weldadex.ninjapointapp.models.response.DpShippersReturnsEnabledResponse;
import weldadex.ninjapointapp.models.response.LoginResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Interface in order to make use of Retrofit to make requests
 */
public interface ApiService {
    /**
     * Static header declared on the method itself; the map is serialized as the login request
     * body.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/dp/1.0/login")
    void loginGlobal(@Body Map<String, String> items, Callback<LoginResponse> callback);

    /**
     * The grant_type query is fixed in the path, so every call sends grant_type=password.
     */
    @POST("/auth/login?grant_type=password")
    void getUserCredentials(@Body Map<String, String> items, Callback<User> callback);

    @GET("/dp/1.0/ninjapoint/parameters")
    void checkLatestAppVersion(Callback<DpAppInfoResponse> callback);

    /**
     * Shares its path with createReturnDpReservation; only the fixed mode query, SEND here and
     * RETURN there, differs.
     */
    @POST("/dp/1.0/reservations?mode=SEND")
    void lodgeInOrders(@Body List<LodgeInRequest> orders, Callback<List<DpLodgeInResponse>> lodgeInOrderCallback);

    @GET("/dp/1.0/dp-pickups")
    void getReservationConfirmationCodes(Callback<DpPickupsResponse> getResCallback);

    /**
     * Multipart upload: {country} is replaced by the country argument and the file travels in a
     * part named file.
     */
    @Multipart
    @POST("/s3-file-service/{country}/images/pod")
    void sendPodV2(@Path("country") String country, @Part("file")TypedFile pod, Callback<Object> sendPodCallback);

    @GET("/dp/1.0/pending-reservations")
    void getOrdersV2(Callback<DpPendingReservationsResponse> getOrdersCallback);

    /**
     * Same path as getOrdersV2 with the fixed query received_from=DRIVER added.
     */
    @GET("/dp/1.0/pending-reservations?received_from=DRIVER")
    void getOrders(Callback<DpPendingReservationsResponse> pendingReservationsResponseCallback);

    @POST("/dp/1.0/drop-off-sms/resend")
    void generateCodeV2(@Body Map<String, List<String>> payload, Callback<DpCodeGenerationResponse> refCallback);

    /**
     * stamp_id becomes a query parameter; the raw Response lets the caller read the status without
     * a typed body.
     */
    @GET("/dp/1.0/orders/stamp-validity")
    void checkStampValidity(@Query("stamp_id") String stampId, Callback<Response> callback);

    @GET("/dp/1.0/shippers/returns-enabled")
    void getEnabledReturnShippers(Callback<DpShippersReturnsEnabledResponse> callback);

    @GET("/dp/1.0/dps/logged-in")
    void getDpInfo(Callback<DpInfoResponse> callback);

    /**
     * The string is sent unchanged as the business_days query value.
     */
    @GET("/dp/1.0/orders/expected-delivery-date")
    void getReturnOrderDeliveryDates(@Query("business_days")String businessDays, Callback<DpReturnOrderDeliveryDatesResponse> callback);

    @POST("/dp/1.0/reservations?mode=RETURN")
    void createReturnDpReservation(@Body List<ReturnOrderPayloadBean> payload, Callback<List<ReturnOrderResponseBean>> callback);

    /**
     * PUT with a free-form map body; the raw Response is passed to the callback.
     */
    @PUT("/dp/1.0/orders")
    void updateOrders(@Body Map<String, Object> payload, Callback<Response> callback);

    @GET("/dp/1.0/orders")
    void getLodgeInOrder(@Query("scan")String scan, Callback<DpOrderDetailsResponse> callback);

    /**
     * dp_id is sent as a query parameter built from the Long, as in getOrdersFromBase.
     */
    @GET("/dp/1.0/dp-routes")
    void getRoutePasswords(@Query("dp_id") Long dpId, Callback<DpRouteResponse> callback);

    @GET("/dp/1.0/dp-deliveries")
    void getOrdersFromBase(@Query("dp_id") Long dpId, Callback<DpDeliveriesResponse> callback);

}
