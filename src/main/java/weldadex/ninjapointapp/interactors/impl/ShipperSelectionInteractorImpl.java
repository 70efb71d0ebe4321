/*
 * Asks the server for the shippers that have returns enabled and reports the answer by posting a
 * ReturnShipperEvent on the injected bus. getReturnShippersApi returns at once, and the result
 * arrives only through that event. The constructor injects the bus and the REST client from the
 * application's object graph.
 */
package weldadex.ninjapointapp.interactors.impl;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.beans.ReturnShipperBean;
import weldadex.ninjapointapp.events.ReturnShipperEvent;
import weldadex.ninjapointapp.interactors.interfaces.IShipperSelectionInteractor;
import weldadex.ninjapointapp.models.response.DpShippersReturnsEnabledResponse;
import weldadex.ninjapointapp.rest.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShipperSelectionInteractorImpl implements IShipperSelectionInteractor {
    @Inject
    Bus mBus;

    @Inject
    RestClient mRestClient;

    public ShipperSelectionInteractorImpl() {
        NVNinjaStationApplication.getObjectGraph().inject(this);
    }

    @Override
    public void getReturnShippersApi() {
        mRestClient.getApiService().getEnabledReturnShippers(new Callback<DpShippersReturnsEnabledResponse>() {
            @Override
            public void success(DpShippersReturnsEnabledResponse bean, Response response) {
                ReturnShipperEvent event = new ReturnShipperEvent();
                // The list is passed on as the response holds it, without filtering or copying.
                List<ReturnShipperBean> returnShipperBeanList = bean.getData();
                event.setSuccess(true);
                event.setReturnShipperBeans(returnShipperBeanList);
                mBus.post(event);
            }

            @Override
            public void failure(RetrofitError error) {
                ReturnShipperEvent event = new ReturnShipperEvent();
                event.setSuccess(false);
                // On failure an empty list takes the place of the data, so subscribers can iterate
                // the list on this path without a null check.
                event.setReturnShipperBeans(new ArrayList<ReturnShipperBean>());
                mBus.post(event);
            }
        });
    }
}
