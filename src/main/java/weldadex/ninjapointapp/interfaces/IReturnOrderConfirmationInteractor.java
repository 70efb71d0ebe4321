package weldadex.ninjapointapp.interfaces;

import java.util.List;
import java.util.Map;

import weldadex.ninjapointapp.beans.ReturnOrderPayloadBean;
import weldadex.ninjapointapp.models.DistributionPoint;

/**
 * Interface ReturnOrderConfirmationInteractor
 */
public interface IReturnOrderConfirmationInteractor {
    /**
     * Method gets the delivery dates for the return order information
     * @param information the collected return order information
     */
    void getDeliveryDates(Map<String, Object> information);

    /**
     * Method confirm return order api
     * @param returnOrderPayload the return order payloads
     * @param returnShipperId the return shipper id
     * @param distributionPointId the distribution point id
     */
    void confirmReturnOrder(List<ReturnOrderPayloadBean> returnOrderPayload,
                            Integer returnShipperId,
                            long distributionPointId);

    /**
     * Method distribution point information.
     *
     * @return the distribution point information
     */
    DistributionPoint getDistributionPointInformation();
}
