package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class RoutePassword, the one-time password a driver gives when handing parcels over.
 */
@DatabaseTable(tableName = "route_password")
public class RoutePassword {

    /**
     * Not generated: the server's id.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    /**
     * Null when the server omits "driver_name".
     */
    @SerializedName("driver_name")
    @DatabaseField
    private String driverName;

    /**
     * Primitive long, so a reply without "waypoint_id" reads as 0.
     */
    @SerializedName("waypoint_id")
    @DatabaseField
    private long waypointId;

    /**
     * The password itself, kept exactly as sent; null when the key is missing.
     */
    @SerializedName("route_password")
    @DatabaseField
    private String routePassword;

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * Gets driver name.
     *
     * @return the driver name
     */
    public String getDriverName() {
        return driverName;
    }

    /**
     * Gets waypoint id.
     *
     * @return the waypoint id
     */
    public long getWaypointId() {
        return waypointId;
    }

    /**
     * Gets route password.
     *
     * @return the route password
     */
    public String getRoutePassword() {
        return routePassword;
    }
}
