/*
 * Checks a stamp id with the server and posts a StampValidityEvent carrying the verdict and the
 * same id on the bus. checkStampApi returns at once. The constructor injects the bus and the REST
 * client from the application's object graph.
 */
package weldadex.ninjapointapp.interactors.impl;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.events.StampValidityEvent;
import weldadex.ninjapointapp.interactors.interfaces.IStampAssociationInteractor;
import weldadex.ninjapointapp.rest.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StampAssociationInteractorImpl implements IStampAssociationInteractor {

    @Inject
    Bus mBus;

    @Inject
    RestClient mRestClient;

    public StampAssociationInteractorImpl() {
        NVNinjaStationApplication.getObjectGraph().inject(this);
    }

    @Override
    public void checkStampApi(final String stampId) {
        // The callback is typed to the raw Response, so only the HTTP status decides validity and
        // the body is never read.
        mRestClient.getApiService().checkStampValidity(stampId, new Callback<Response>() {
            @Override
            public void success(Response stampResponse, Response response) {
                StampValidityEvent event = new StampValidityEvent();
                // A status below 300 counts as valid, for example 200 or 204. A 3xx status that
                // reaches success counts as invalid.
                if (response.getStatus() < 300) {
                    event.setValid(true);
                    event.setStampId(stampId);
                    mBus.post(event);
                } else {
                    event.setValid(false);
                    event.setStampId(stampId);
                    mBus.post(event);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Transport and HTTP errors also post an invalid result with the id, so each call
                // ends in one event either way.
                StampValidityEvent event = new StampValidityEvent();
                event.setValid(false);
                event.setStampId(stampId);
                mBus.post(event);
            }

        });
    }
}
