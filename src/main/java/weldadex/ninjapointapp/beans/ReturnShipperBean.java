package weldadex.ninjapointapp.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Return-enabled shipper for Gson. Serializable because it is passed between screens as an extra,
 * so its nested settings class must be Serializable too.
 */
public class ReturnShipperBean implements Serializable
{

    /**
     * Boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    /**
     * Null when "misc_settings" is missing, so check it before calling getLogoUrl.
     */
    @SerializedName("misc_settings")
    private MiscSettings miscSettings;

    /**
     * Null when "id" is missing. Comparing two of these with == compares Integer objects, not
     * values.
     */
    public Integer getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public MiscSettings getMiscSettings()
    {
        return miscSettings;
    }

    /**
     * The shipper's display settings.
     */
    public static class MiscSettings implements Serializable
    {
        /**
         * Empty or null when the shipper has no logo.
         */
        @SerializedName("logo_url")
        private String logoUrl;

        public String getLogoUrl()
        {
            return logoUrl;
        }
    }
}
