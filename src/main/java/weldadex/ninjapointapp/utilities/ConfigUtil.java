/*
 * Maps the build's Constants.environment to a two-letter country code and to a Play Store market
 * link for that country's app.
 */
package weldadex.ninjapointapp.utilities;

import weldadex.ninjapointapp.constants.Constants;

public class ConfigUtil {

    /**
     * Starts at sg, so DEV, SG and any environment not checked below all return sg; for example,
     * INDO returns id.
     */
    public static String getCountryCode() {
        String countryCode = "sg";
        if (Constants.environment == Constants.Environment.DEV) {
            countryCode = "sg";
        } else if (Constants.environment == Constants.Environment.MY) {
            countryCode = "my";
        } else if (Constants.environment == Constants.Environment.INDO) {
            countryCode = "id";
        } else if (Constants.environment == Constants.Environment.VN) {
            countryCode = "vn";
        } else if (Constants.environment == Constants.Environment.TH) {
            countryCode = "th";
        } else if (Constants.environment == Constants.Environment.PH) {
            countryCode = "ph";
        }

        return countryCode;
    }

    /**
     * The final else covers SG, DEV and any other value, so every environment gets a link. Each
     * link is a market scheme URI whose package id starts with the country prefix; for example, MY
     * gives the my-prefixed id.
     */
    public static String getCountryPlaystoreUrl() {
        String playstoreUrl = "";
        if (Constants.environment == Constants.Environment.SG) {
            playstoreUrl = "market://details?id=sg.weldadex.ninjapointapp";
        } else if (Constants.environment == Constants.Environment.MY) {
            playstoreUrl = "market://details?id=my.weldadex.ninjapointapp";
        } else if (Constants.environment == Constants.Environment.INDO) {
            playstoreUrl = "market://details?id=indo.weldadex.ninjapointapp";
        } else if (Constants.environment == Constants.Environment.VN) {
            playstoreUrl = "market://details?id=vn.weldadex.ninjapointapp";
        } else if (Constants.environment == Constants.Environment.TH) {
            playstoreUrl = "market://details?id=th.weldadex.ninjapointapp";
        } else if (Constants.environment == Constants.Environment.PH) {
            playstoreUrl = "market://details?id=ph.weldadex.ninjapointapp";
        } else {
            playstoreUrl = "market://details?id=sg.weldadex.ninjapointapp";
        }

        return playstoreUrl;
    }
}
