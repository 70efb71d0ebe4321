/*
 * Checks that the application starts with its object graph and every ORMLite table, and that a
 * logout rebuild leaves all tables present but empty.
 */
package weldadex.ninjapointapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ormlite.DatabaseHelper;
import weldadex.ninjapointapp.models.Preference;

public class ApplicationTest extends AppTestBase {

    @Test
    public void startsWithEveryTableAndLogoutEmptiesThem() throws Exception {
        NVNinjaStationApplication application = (NVNinjaStationApplication) RuntimeEnvironment.getApplication();
        assertNotNull(NVNinjaStationApplication.getObjectGraph());

        DatabaseHelper helper = database(application);
        // Fifteen DAOs, one per table. The same list is checked both before and after the rebuild.
        List<Dao<?, ?>> daos = Arrays.asList(helper.getUserDao(), helper.getDistributionPointDao(),
                helper.getPreferenceDao(), helper.getOrderDao(), helper.getShipperDao(), helper.getParcelTypeDao(),
                helper.getTypeDao(), helper.getServiceDao(), helper.getParcelSizeDao(), helper.getStatusDao(),
                helper.getPodDao(), helper.getDistributionPointPartnerDao(), helper.getCustomDao(),
                helper.getRoutePasswordDao(), helper.getReservationPasswordDao());
        for (Dao<?, ?> dao : daos) {
            // The data class name is the assertion message, so a failure names the missing table.
            assertTrue(dao.getDataClass().getName(), dao.isTableExists());
        }

        // One row is written so the emptiness check after the rebuild proves the data was dropped,
        // not merely absent from the start.
        Preference preference = new Preference();
        preference.setKey("distribution_point_id");
        preference.setValue("5");
        helper.getPreferenceDao().create(preference);
        assertEquals(1, helper.getPreferenceDao().countOf());

        // Drops and recreates all tables the way a logout does, through the same static call.
        DatabaseHelper.dropAndRecreateTables(helper.getConnectionSource(), "LOGOUT");

        for (Dao<?, ?> dao : daos) {
            assertTrue(dao.isTableExists());
            // Each table must exist again and hold zero rows, including the preference row created
            // above.
            assertEquals(0, dao.countOf());
        }
    }
}
