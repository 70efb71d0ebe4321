package weldadex.ninjapointapp.interactors;

import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.beans.ReturnOrderPayloadBean;
import weldadex.ninjapointapp.beans.ReturnOrderResponseBean;
import weldadex.ninjapointapp.events.DeliveryDateCheckEvent;
import weldadex.ninjapointapp.events.ReturnOrderCreationEvent;
import weldadex.ninjapointapp.interfaces.IReturnOrderConfirmationInteractor;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.response.DpReturnOrderDeliveryDatesResponse;
import weldadex.ninjapointapp.rest.RestClient;

import ormlite.DatabaseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Performs return-order calls and posts their outcome on the bus instead of returning it;
 * subscribers receive one event per callback.
 */
public class ReturnOrderConfirmationInteractorImpl implements IReturnOrderConfirmationInteractor {
    @Inject
    Bus mBus;

    @Inject
    RestClient mRestClient;

    @Inject
    DatabaseHelper databaseHelper;

    public ReturnOrderConfirmationInteractorImpl() {
        // Fields are injected from the application graph here, so the graph must exist before
        // construction.
        NVNinjaStationApplication.getObjectGraph().inject(this);
    }

    @Override
    public void getDeliveryDates(final Map<String, Object> allInformationMap) {
        // The "2" argument is passed to the service as given.
        mRestClient.getApiService().getReturnOrderDeliveryDates("2", new Callback<DpReturnOrderDeliveryDatesResponse>() {
            @Override
            public void success(DpReturnOrderDeliveryDatesResponse bean, Response response) {
                DeliveryDateCheckEvent event = new DeliveryDateCheckEvent();
                event.setPickupDate(bean.getData().getStartDate());
                event.setDeliveryDate(bean.getData().getEndDate());
                event.setSuccess(true);
                // The caller's map is passed back through the event so the subscriber can continue
                // with the same data.
                event.setAllInformation(allInformationMap);
                mBus.post(event);
            }

            @Override
            public void failure(RetrofitError error) {
                DeliveryDateCheckEvent event = new DeliveryDateCheckEvent();
                // On failure neither dates nor the map are set, so subscribers should check
                // success before reading them.
                event.setSuccess(false);
                mBus.post(event);
            }
        });
    }

    @Override
    public DistributionPoint getDistributionPointInformation() {
        try {
            // Takes the first stored distribution point; an empty table makes get(0) throw
            // IndexOutOfBoundsException, which this catch does not handle.
            return databaseHelper.getDistributionPointDao().queryForAll().get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a SQLException; callers must handle null.
        return null;
    }

    @Override
    public void confirmReturnOrder(List<ReturnOrderPayloadBean> payLoad, Integer serviceTypeId, long dpId) {
        // serviceTypeId and dpId are not used by this call; only the payload is sent.
        mRestClient.getApiService().createReturnDpReservation(payLoad, new Callback<List<ReturnOrderResponseBean>>() {
            @Override
            public void success(List<ReturnOrderResponseBean> returnOrderResponseBeans, Response response) {
                ReturnOrderCreationEvent event = new ReturnOrderCreationEvent();
                // One event is posted per response item, reusing the same event object; an empty
                // list posts nothing.
                for (ReturnOrderResponseBean responseBean : returnOrderResponseBeans) {
                    if (responseBean.getData().getStatus().equals("CONFIRMED")) {
                        event.setSuccess(true);
                        // The response code is set only on the confirmed path, so a non-confirmed
                        // item keeps any code set by an earlier item.
                        event.setResponseCode(response.getStatus());
                        mBus.post(event);
                    } else {
                        event.setSuccess(false);
                        mBus.post(event);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ReturnOrderCreationEvent event = new ReturnOrderCreationEvent();
                event.setSuccess(false);
                // Network errors have no response, so the code stays unset.
                if (error.getResponse() != null) {
                    event.setResponseCode(error.getResponse().getStatus());
                }
                mBus.post(event);
            }
        });
    }
}
