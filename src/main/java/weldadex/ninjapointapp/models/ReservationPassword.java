package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class ReservationPassword, the confirmation code a driver gives when picking parcels up.
 */
@DatabaseTable(tableName = "reservation_password")
public class ReservationPassword {

    /**
     * Not generated: the server's id, so a code already stored is recognised on the next sync.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    /**
     * Null when "driver_name" was missing.
     */
    @SerializedName("driver_name")
    @DatabaseField
    private String driverName;

    /**
     * 0 when "waypoint_id" was missing.
     */
    @SerializedName("waypoint_id")
    @DatabaseField
    private long waypointId;

    @SerializedName("confirm_code")
    @DatabaseField
    private String confirmCode;

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        // Null when the server sent no "id". It is the primary key, so a row needs it before it is
        // saved.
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
     * Gets confirm code.
     *
     * @return the confirm code
     */
    public String getConfirmCode() {
        // Null when "confirm_code" was missing.
        return confirmCode;
    }
}
