/*
 * Opens the app's SQLite database through OrmLite and hands out one cached DAO per model class.
 * The constructor ties the helper to the raw table-config file written by DatabaseConfigUtil.
 * onCreate builds fifteen tables, and onUpgrade drops and rebuilds them, so any version bump wipes
 * every stored row. Each getter creates its DAO on first call and keeps it in a field until close
 * nulls it, after which the next call fetches a new one. dropAndRecreateTables performs the same
 * wipe on demand for any caller holding a connection source.
 */
package ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.DistributionPoint.Custom;
import weldadex.ninjapointapp.models.DistributionPoint.DistributionPointPartner;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.Pod;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.ReservationPassword;
import weldadex.ninjapointapp.models.RoutePassword;
import weldadex.ninjapointapp.models.Service;
import weldadex.ninjapointapp.models.Status;
import weldadex.ninjapointapp.models.Type;
import weldadex.ninjapointapp.models.User;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name under the app's database directory; changing it makes Android open a new, empty
     * database and leave the old file behind.
     */
    public static final String DATABASE_NAME = "ninjastation.db";
    /**
     * Raising this number makes Android call onUpgrade on devices holding an older database, and
     * that discards all rows in all fifteen tables. For example, a device at 45 drops and rebuilds
     * everything on first open after the change to 46.
     */
    private static final int DATABASE_VERSION = 46;

    /**
     * Checked DAOs, one per table, filled lazily by their getters and reset to null by close.
     * Preference is the one table keyed by String rather than Long.
     */
    private Dao<User, Long> userDao = null;
    private Dao<DistributionPoint, Long> distributionPointDao = null;
    private Dao<Preference, String> preferenceDao = null;
    private Dao<Order, Long> orderDao = null;
    private Dao<Order.Shipper, Long> shipperDao = null;
    private Dao<Order.ParcelType, Long> parcelTypeDao = null;
    private Dao<Type, Long> typeDao = null;
    private Dao<Service, Long> serviceDao = null;
    private Dao<ParcelSize, Long> parcelSizeDao = null;
    private Dao<Status, Long> statusDao = null;
    private Dao<Pod, Long> podDao = null;
    private Dao<DistributionPointPartner, Long> distributionPointPartnerDao = null;
    private Dao<Custom, Long> customDao = null;
    private Dao<RoutePassword, Long> routePasswordDao = null;
    private Dao<ReservationPassword, Long> reservationPasswordDao = null;

    /**
     * RuntimeExceptionDao wrappers for the same classes, so callers can skip checked SQLException
     * handling. They are cached apart from the checked DAOs and reset by close as well.
     */
    private RuntimeExceptionDao<User, Long> userRuntimeDao = null;
    private RuntimeExceptionDao<DistributionPoint, Long> distributionPointRuntimeDao = null;
    private RuntimeExceptionDao<Preference, String> preferenceRuntimeDao = null;
    private RuntimeExceptionDao<Order, Long> orderRuntimeDao = null;
    private RuntimeExceptionDao<Order.Shipper, Long> shipperRuntimeDao = null;
    private RuntimeExceptionDao<Order.ParcelType, Long> parcelTypeRuntimeDao = null;
    private RuntimeExceptionDao<Type, Long> typeRuntimeDao = null;
    private RuntimeExceptionDao<Service, Long> serviceRuntimeDao = null;
    private RuntimeExceptionDao<ParcelSize, Long> parcelSizeRuntimeDao = null;
    private RuntimeExceptionDao<Status, Long> statusRuntimeDao = null;
    private RuntimeExceptionDao<Pod, Long> podRuntimeDao = null;
    private RuntimeExceptionDao<DistributionPointPartner, Long> distributionPointPartnerRuntimeDao = null;
    private RuntimeExceptionDao<Custom, Long> customRuntimeDao = null;
    private RuntimeExceptionDao<RoutePassword, Long> routePasswordRuntimeDao = null;
    private RuntimeExceptionDao<ReservationPassword, Long> reservationPasswordRuntimeDao = null;

    public DatabaseHelper(Context context) {
        // The null argument keeps Android's default cursor factory. The last argument points
        // OrmLite at the generated config file, so table definitions come from that file. It
        // should be regenerated with DatabaseConfigUtil whenever a model's persisted fields
        // change.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Android calls this only when the database file does not exist yet, so it runs once per
     * install or after the database is deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // Tables are created in this order. If one creation throws, the rest are skipped and the
        // error is only printed, which leaves a partly built schema while the app carries on.
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, DistributionPoint.class);
            TableUtils.createTable(connectionSource, Preference.class);
            TableUtils.createTable(connectionSource, Order.class);
            TableUtils.createTable(connectionSource, Order.Shipper.class);
            TableUtils.createTable(connectionSource, Order.ParcelType.class);
            TableUtils.createTable(connectionSource, Type.class);
            TableUtils.createTable(connectionSource, Service.class);
            TableUtils.createTable(connectionSource, ParcelSize.class);
            TableUtils.createTable(connectionSource, Status.class);
            TableUtils.createTable(connectionSource, Pod.class);
            TableUtils.createTable(connectionSource, DistributionPointPartner.class);
            TableUtils.createTable(connectionSource, Custom.class);
            TableUtils.createTable(connectionSource, RoutePassword.class);
            TableUtils.createTable(connectionSource, ReservationPassword.class);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old and new version numbers are not consulted. Every upgrade, whatever the gap, takes
     * the same full drop-and-rebuild path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try {
            // The true flag ignores errors from tables that are absent, which covers tables added
            // after the device's old version was created.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, DistributionPoint.class, true);
            TableUtils.dropTable(connectionSource, Preference.class, true);
            TableUtils.dropTable(connectionSource, Order.class, true);
            TableUtils.dropTable(connectionSource, Order.Shipper.class, true);
            TableUtils.dropTable(connectionSource, Order.ParcelType.class, true);
            TableUtils.dropTable(connectionSource, Type.class, true);
            TableUtils.dropTable(connectionSource, Service.class, true);
            TableUtils.dropTable(connectionSource, ParcelSize.class, true);
            TableUtils.dropTable(connectionSource, Status.class, true);
            TableUtils.dropTable(connectionSource, Pod.class, true);
            TableUtils.dropTable(connectionSource, DistributionPointPartner.class, true);
            TableUtils.dropTable(connectionSource, Custom.class, true);
            TableUtils.dropTable(connectionSource, RoutePassword.class, true);
            TableUtils.dropTable(connectionSource, ReservationPassword.class, true);
            // Rebuilding goes through onCreate, so the table list there and the drop list above
            // must name the same classes. A class dropped but not recreated would vanish, and one
            // recreated but not dropped would keep its old schema.
            onCreate(database, connectionSource);
        }
        catch (SQLException e) {
            // A failure here is printed and swallowed. If a drop throws, the later drops and the
            // onCreate call are skipped, and the database still reports the new version.
            e.printStackTrace();
        }
    }

    /**
     * Because the method is static and takes the connection source directly, it can run without a
     * helper instance. It rebuilds the same fifteen tables as onUpgrade.
     */
    public static void dropAndRecreateTables(ConnectionSource connectionSource, String softReset) throws SQLException{
        try {
            // As in onUpgrade, the true flag ignores errors for tables that do not exist, so every
            // other table is still dropped and all are created below.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, DistributionPoint.class, true);
            TableUtils.dropTable(connectionSource, Preference.class, true);
            TableUtils.dropTable(connectionSource, Order.class, true);
            TableUtils.dropTable(connectionSource, Order.Shipper.class, true);
            TableUtils.dropTable(connectionSource, Order.ParcelType.class, true);
            TableUtils.dropTable(connectionSource, Type.class, true);
            TableUtils.dropTable(connectionSource, Service.class, true);
            TableUtils.dropTable(connectionSource, ParcelSize.class, true);
            TableUtils.dropTable(connectionSource, Status.class, true);
            TableUtils.dropTable(connectionSource, Pod.class, true);
            TableUtils.dropTable(connectionSource, DistributionPointPartner.class, true);
            TableUtils.dropTable(connectionSource, Custom.class, true);
            TableUtils.dropTable(connectionSource, RoutePassword.class, true);
            TableUtils.dropTable(connectionSource, ReservationPassword.class, true);
            // The IF NOT EXISTS form leaves a table in place if its drop above did not remove it,
            // so creation does not fail on that table.
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, DistributionPoint.class);
            TableUtils.createTableIfNotExists(connectionSource, Preference.class);
            TableUtils.createTableIfNotExists(connectionSource, Order.class);
            TableUtils.createTableIfNotExists(connectionSource, Order.Shipper.class);
            TableUtils.createTableIfNotExists(connectionSource, Order.ParcelType.class);
            TableUtils.createTableIfNotExists(connectionSource, Type.class);
            TableUtils.createTableIfNotExists(connectionSource, Service.class);
            TableUtils.createTableIfNotExists(connectionSource, ParcelSize.class);
            TableUtils.createTableIfNotExists(connectionSource, Status.class);
            TableUtils.createTableIfNotExists(connectionSource, Pod.class);
            TableUtils.createTableIfNotExists(connectionSource, DistributionPointPartner.class);
            TableUtils.createTableIfNotExists(connectionSource, Custom.class);
            TableUtils.createTableIfNotExists(connectionSource, RoutePassword.class);
            TableUtils.createTableIfNotExists(connectionSource, ReservationPassword.class);
        }
        catch (SQLException e) {
            // An exception in any drop or create is printed here, and every step after it is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * super.close releases the OrmLite connection source first. The fields are then cleared so no
     * cached DAO outlives it, and a later getter call asks getDao again.
     */
    @Override
    public void close() {
        super.close();
        userRuntimeDao = null;
        distributionPointRuntimeDao = null;
        preferenceRuntimeDao = null;
        orderRuntimeDao = null;
        shipperRuntimeDao = null;
        parcelTypeRuntimeDao = null;
        typeRuntimeDao = null;
        serviceRuntimeDao = null;
        parcelSizeRuntimeDao = null;
        statusRuntimeDao = null;
        podRuntimeDao = null;
        distributionPointPartnerRuntimeDao = null;
        customRuntimeDao = null;
        routePasswordRuntimeDao = null;
        reservationPasswordRuntimeDao = null;

        userDao = null;
        distributionPointDao = null;
        preferenceDao = null;
        orderDao = null;
        shipperDao = null;
        parcelTypeDao = null;
        typeDao = null;
        serviceDao = null;
        parcelSizeDao = null;
        statusDao = null;
        podDao = null;
        distributionPointPartnerDao = null;
        customDao = null;
        routePasswordDao = null;
        reservationPasswordDao = null;
    }

    /**
     * Same lazy pattern as every getter below. The first call asks OrmLite for the DAO and stores
     * it, and later calls return the stored object until close clears it. A SQLException from
     * getDao propagates and leaves the field null, so the next call tries again.
     */
    public Dao<Order, Long> getOrderDao() throws SQLException {
        if(orderDao == null) {
            orderDao = getDao(Order.class);
        }
        return orderDao;
    }

    public Dao<User, Long> getUserDao() throws SQLException {
        if(userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<DistributionPoint, Long> getDistributionPointDao() throws SQLException {
        if(distributionPointDao == null) {
            distributionPointDao = getDao(DistributionPoint.class);
        }
        return distributionPointDao;
    }

    /**
     * The key type is String here, matching the Preference field declaration, so lookups by id
     * take a string key.
     */
    public Dao<Preference, String> getPreferenceDao() throws SQLException {
        if(preferenceDao == null) {
            preferenceDao = getDao(Preference.class);
        }
        return preferenceDao;
    }

    /**
     * Shipper and ParcelType are nested classes of Order, but each maps to its own table with its
     * own DAO.
     */
    public Dao<Order.Shipper, Long> getShipperDao() throws SQLException {
        if(shipperDao == null) {
            shipperDao = getDao(Order.Shipper.class);
        }
        return shipperDao;
    }

    public Dao<Type, Long> getTypeDao() throws SQLException {
        if(typeDao == null) {
            typeDao = getDao(Type.class);
        }
        return typeDao;
    }

    public Dao<Service, Long> getServiceDao() throws SQLException {
        if(serviceDao == null) {
            serviceDao = getDao(Service.class);
        }
        return serviceDao;
    }

    public Dao<ParcelSize, Long> getParcelSizeDao() throws SQLException {
        if(parcelSizeDao == null) {
            parcelSizeDao = getDao(ParcelSize.class);
        }
        return parcelSizeDao;
    }

    public Dao<Status, Long> getStatusDao() throws SQLException {
        if(statusDao == null) {
            statusDao = getDao(Status.class);
        }
        return statusDao;
    }

    public Dao<Pod, Long> getPodDao() throws SQLException {
        if(podDao == null) {
            podDao = getDao(Pod.class);
        }
        return podDao;
    }

    /**
     * DistributionPointPartner and Custom are nested in DistributionPoint, yet each has its own
     * table, created and dropped alongside the others.
     */
    public Dao<DistributionPointPartner, Long> getDistributionPointPartnerDao() throws SQLException {
        if(distributionPointPartnerDao == null) {
            distributionPointPartnerDao = getDao(DistributionPointPartner.class);
        }
        return distributionPointPartnerDao;
    }

    public Dao<Custom, Long> getCustomDao() throws SQLException {
        if(customDao == null) {
            customDao = getDao(Custom.class);
        }
        return customDao;
    }

    public Dao<Order.ParcelType, Long> getParcelTypeDao() throws SQLException {
        if(parcelTypeDao == null) {
            parcelTypeDao = getDao(Order.ParcelType.class);
        }
        return parcelTypeDao;
    }

    public Dao<RoutePassword, Long> getRoutePasswordDao() throws SQLException {
        if(routePasswordDao == null) {
            routePasswordDao = getDao(RoutePassword.class);
        }
        return routePasswordDao;
    }

    public Dao<ReservationPassword, Long> getReservationPasswordDao() throws SQLException {
        if(reservationPasswordDao == null) {
            reservationPasswordDao = getDao(ReservationPassword.class);
        }
        return reservationPasswordDao;
    }

    /**
     * Runtime-exception DAOs come from getRuntimeExceptionDao, which throws an unchecked exception
     * where getDao would throw SQLException, so this getter declares no checked exception. The
     * caching rule is the same as for the checked getters.
     */
    public RuntimeExceptionDao<Order, Long> getOrderRuntimeExceptionDao() {
        if(orderRuntimeDao == null) {
            orderRuntimeDao = getRuntimeExceptionDao(Order.class);
        }
        return orderRuntimeDao;
    }

    public RuntimeExceptionDao<User, Long> getUserRuntimeExceptionDao() {
        if(userRuntimeDao == null) {
            userRuntimeDao = getRuntimeExceptionDao(User.class);
        }
        return userRuntimeDao;
    }

    public RuntimeExceptionDao<DistributionPoint, Long> getDistributionPointRuntimeExceptionDao() {
        if(distributionPointRuntimeDao == null) {
            distributionPointRuntimeDao = getRuntimeExceptionDao(DistributionPoint.class);
        }
        return distributionPointRuntimeDao;
    }

    /**
     * Keyed by String like its checked counterpart. It is cached separately, so it is not the same
     * object as the one from getPreferenceDao.
     */
    public RuntimeExceptionDao<Preference, String> getPreferenceRuntimeExceptionDao() {
        if(preferenceRuntimeDao == null) {
            preferenceRuntimeDao = getRuntimeExceptionDao(Preference.class);
        }
        return preferenceRuntimeDao;
    }

    /**
     * Cleared by close along with the other wrappers, so callers should fetch it again after the
     * helper is closed instead of keeping a reference.
     */
    public RuntimeExceptionDao<Order.Shipper, Long> getShipperRuntimeExceptionDao() {
        if(shipperRuntimeDao == null) {
            shipperRuntimeDao = getRuntimeExceptionDao(Order.Shipper.class);
        }
        return shipperRuntimeDao;
    }

    public RuntimeExceptionDao<Type, Long> getTypeRuntimeExceptionDao() {
        if(typeRuntimeDao == null) {
            typeRuntimeDao = getRuntimeExceptionDao(Type.class);
        }
        return typeRuntimeDao;
    }

    public RuntimeExceptionDao<Service, Long> getServiceRuntimeExceptionDao() {
        if(serviceRuntimeDao == null) {
            serviceRuntimeDao = getRuntimeExceptionDao(Service.class);
        }
        return serviceRuntimeDao;
    }

    public RuntimeExceptionDao<ParcelSize, Long> getParcelSizeRuntimeExceptionDao() {
        if(parcelSizeRuntimeDao == null) {
            parcelSizeRuntimeDao = getRuntimeExceptionDao(ParcelSize.class);
        }
        return parcelSizeRuntimeDao;
    }

    public RuntimeExceptionDao<Status, Long> getStatusRuntimeExceptionDao() {
        if(statusRuntimeDao == null) {
            statusRuntimeDao = getRuntimeExceptionDao(Status.class);
        }
        return statusRuntimeDao;
    }

    public RuntimeExceptionDao<Pod, Long> getPodRuntimeExceptionDao() {
        if(podRuntimeDao == null) {
            podRuntimeDao = getRuntimeExceptionDao(Pod.class);
        }
        return podRuntimeDao;
    }

    public RuntimeExceptionDao<DistributionPointPartner, Long> getDistributionPointPartnerRuntimeExceptionDao() {
        if(distributionPointPartnerRuntimeDao == null) {
            distributionPointPartnerRuntimeDao = getRuntimeExceptionDao(DistributionPointPartner.class);
        }
        return distributionPointPartnerRuntimeDao;
    }

    public RuntimeExceptionDao<Custom, Long> getCustomRuntimeExceptionDao() {
        if(customRuntimeDao == null) {
            customRuntimeDao = getRuntimeExceptionDao(Custom.class);
        }
        return customRuntimeDao;
    }

    /**
     * Wraps the ParcelType table nested in Order. Its lookups use a Long id, like every other
     * table except Preference.
     */
    public RuntimeExceptionDao<Order.ParcelType, Long> getParcelTypeRuntimeExceptionDao() {
        if(parcelTypeRuntimeDao == null) {
            parcelTypeRuntimeDao = getRuntimeExceptionDao(Order.ParcelType.class);
        }
        return parcelTypeRuntimeDao;
    }

    public RuntimeExceptionDao<RoutePassword, Long> getRoutePasswordRuntimeExceptionDao() {
        if(routePasswordRuntimeDao == null) {
            routePasswordRuntimeDao = getRuntimeExceptionDao(RoutePassword.class);
        }
        return routePasswordRuntimeDao;
    }

    /**
     * Last of the fifteen runtime getters. A new model class needs a field, a getter pair, a close
     * reset, and entries in onCreate, onUpgrade, dropAndRecreateTables and the DatabaseConfigUtil
     * list.
     */
    public RuntimeExceptionDao<ReservationPassword, Long> getReservationPasswordRuntimeExceptionDao() {
        if(reservationPasswordRuntimeDao == null) {
            reservationPasswordRuntimeDao = getRuntimeExceptionDao(ReservationPassword.class);
        }
        return reservationPasswordRuntimeDao;
    }
}
