/*
 * Request interceptor that adds one fixed TEST header to each request it intercepts.
 */
package weldadex.ninjapointapp.rest.service;

import retrofit.RequestInterceptor;

public class SessionRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("TEST" , "TESTING");
    }
}
