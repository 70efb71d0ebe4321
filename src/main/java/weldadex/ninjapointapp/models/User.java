package weldadex.ninjapointapp.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class User, the logged-in account. Also the Gson model of the auth server's login reply, of
 * which only the access token is read.
 */
@DatabaseTable(tableName = "user")
public class User {

    /**
     * Not generated: holds the server's dp_user_id from the login response.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * Set through setUsername and stored with the row.
     */
    @DatabaseField
    private String username;

    /**
     * Kept so the token can be refreshed by logging in again.
     */
    @DatabaseField
    private String password;

    /**
     * Stored as a column, so the login state is kept with the row; false for a new object.
     */
    @DatabaseField
    private boolean isLoggedIn;

    /**
     * Filled by Gson from the "access_token" key of the login reply; null when that key is
     * missing.
     */
    @SerializedName("access_token")
    @DatabaseField
    private String accessToken;

    /**
     * Absolute time in milliseconds at which the session is treated as expired.
     */
    @DatabaseField
    private long sessionExpirationTime;

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(long id) {
        // This is the table's id, so it decides which row a create or update writes; a different
        // id means a different row.
        this.id = id;
    }

    /**
     * Gets username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets username.
     *
     * @param username the username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets password.
     *
     * @param password the password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Is logged in boolean.
     *
     * @return the boolean
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Sets is logged in.
     *
     * @param isLoggedIn the is logged in
     */
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Gets access token.
     *
     * @return the access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Sets access token.
     *
     * @param accessToken the access token
     */
    public void setAccessToken(String accessToken) {
        // Changes only this object; the row keeps the old token until it is saved.
        this.accessToken = accessToken;
    }

    /**
     * Gets session expiration time.
     *
     * @return the session expiration time
     */
    public long getSessionExpirationTime() {
        // 0 until set, which is already in the past when compared with the current time.
        return sessionExpirationTime;
    }

    /**
     * Sets session expiration time.
     *
     * @param sessionExpirationTime the session expiration time
     */
    public void setSessionExpirationTime(long sessionExpirationTime) {
        // Expects an absolute time in milliseconds, not a duration; for example, the current time
        // plus 3600000 for one hour.
        this.sessionExpirationTime = sessionExpirationTime;
    }
}
