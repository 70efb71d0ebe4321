package weldadex.ninjapointapp.utilities;

import java.util.LinkedHashMap;
import java.util.Map;

import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;

public class OrderUtil {

    /**
     * Remove all unnecessary or duplicate comma from an address.
     *
     * @param fromOrigin        : Whether it is for origin or destination.
     * @param order             : An order object.
     * @param distributionPoint : A distribution point object.
     * @return A cleaned address.
     */
    public static String cleanAddress(Boolean fromOrigin, Order order, DistributionPoint distributionPoint) {
        // LinkedHashMap keeps insertion order, so parts join as address1, address2, city, country.
        LinkedHashMap<String, String> addresses = new LinkedHashMap<String, String>();
        String temp = "";

        if (fromOrigin) {
            // Without an order, the origin address comes from the distribution point.
            addresses.put("fromAddress1", order != null ? order.getFromAddress1() : distributionPoint.getAddress1());
            addresses.put("fromAddress2", order != null ? order.getFromAddress2() : distributionPoint.getAddress2());
            addresses.put("fromCity", order != null ? order.getFromCity() : distributionPoint.getCity());
            addresses.put("fromCountry", order != null ? order.getFromCountry() : distributionPoint.getCountry());
        } else {
            // The destination address always needs a non-null order.
            addresses.put("toAddress1", order.getToAddress1());
            addresses.put("toAddress2", order.getToAddress2());
            addresses.put("toCity", order.getToCity());
            addresses.put("toCountry", order.getToCountry());
        }

        int count = 0;
        for (Map.Entry<String, String> entry : addresses.entrySet()) {
            count += 1;
            // Null or blank parts are skipped entirely.
            if (entry.getValue() != null && !entry.getValue().trim().isEmpty()) {
                // Only the last map entry omits the separator; when country is blank the trailing
                // separator is removed below.
                if (count == addresses.size()) {
                    temp += entry.getValue();
                } else {
                    temp += entry.getValue() + ", ";
                }

            }
        }
        if (temp.endsWith(", ")) {
            temp = temp.substring(0, temp.length() - 2);
        }

        return temp;
    }
}
