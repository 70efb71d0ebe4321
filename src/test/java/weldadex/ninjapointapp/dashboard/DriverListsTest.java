/*
 * Robolectric tests of the two screens opened from the dashboard's driver tiles: give-to-driver
 * lists confirm codes, and receive-from-driver lists route passwords. Each screen is reached by
 * logging in and waiting for the dashboard's first load, which stores 2 passwords and 1 code. The
 * tests then change the server's list and press the refresh control. An empty answer shows the
 * empty layout. Only entries of the point's own dp_id, 5, are stored, and a failed reload leaves
 * the stored rows as they were.
 */
package weldadex.ninjapointapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.AcceptParcelActivity;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.PickupVerificationActivity;

public class DriverListsTest extends AppTestBase {

    @Test
    public void giveToDriverShowsThePointsConfirmCodesAndARefreshReplacesThem() throws Exception {
        PickupVerificationActivity screen = open(R.id.linear_layout_give_to_driver_container);
        // Each row reads "driver waypoint code", as built by rows below.
        assertEquals(Arrays.asList("Azman Driver 80001 7314"), rows(screen));
        assertTrue(text(screen, R.id.text_view_last_update_label).startsWith("Last updated: "));

        api.setReservationCodes("[]");
        // An empty answer from the server must clear the list, show the empty layout and hide the
        // scroll container.
        refresh(screen, Collections.emptyList());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_layout_empty_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_view_container).getVisibility());

        // Lee Driver has dp_id 6, another point, so only Kumar Driver's code is shown and stored,
        // which gives a count of 1.
        api.setReservationCodes("[{\"id\":3,\"dp_id\":5,\"driver_name\":\"Kumar Driver\",\"waypoint_id\":80003,\"confirm_code\":\"6620\"},"
                + "{\"id\":4,\"dp_id\":6,\"driver_name\":\"Lee Driver\",\"waypoint_id\":80004,\"confirm_code\":\"1188\"}]");
        refresh(screen, Arrays.asList("Kumar Driver 80003 6620"));
        assertEquals(1, database(screen).getReservationPasswordDao().countOf());

        // A failed reload shows the server's message, or without an answer the contact-support text.
        api.revokeTokens();
        // The revoked token's 401 surfaces the server's own message in the information dialog.
        assertEquals("Invalid or expired access token", failedRefresh(screen));
        api.stop();
        // With the server stopped there is no answer, so the contact-support text is shown
        // instead. Either way the one stored code survives.
        assertEquals(screen.getString(R.string.contact_support), failedRefresh(screen));
        assertEquals(1, database(screen).getReservationPasswordDao().countOf());
    }

    @Test
    public void receiveFromDriverShowsThePointsRoutePasswordsAndARefreshReplacesThem() throws Exception {
        AcceptParcelActivity screen = open(R.id.linear_layout_receive_from_driver_container);
        assertEquals(Arrays.asList("Azman Driver 70001 4821", "Kumar Driver 70002 9034"), rows(screen));
        assertTrue(text(screen, R.id.text_view_last_update_label).startsWith("Last updated: "));

        api.setRoutePasswords("[]");
        refresh(screen, Collections.emptyList());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_layout_empty_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_view_container).getVisibility());

        api.setRoutePasswords("[{\"id\":2,\"dp_id\":5,\"driver_name\":\"Kumar Driver\",\"waypoint_id\":70002,\"route_password\":\"3141\"},"
                + "{\"id\":3,\"dp_id\":6,\"driver_name\":\"Lee Driver\",\"waypoint_id\":70003,\"route_password\":\"5517\"}]");
        refresh(screen, Arrays.asList("Kumar Driver 70002 3141"));
        assertEquals(1, database(screen).getRoutePasswordDao().countOf());

        // A failed reload keeps the stored passwords.
        api.stop();
        // The click's dialog is awaited until it is no longer showing, which marks the end of the
        // failed reload before the count is checked.
        screen.findViewById(R.id.linear_layout_refresh_list).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, database(screen).getRoutePasswordDao().countOf());
    }

    /** Logs in, waits for the dashboard's load to store both lists, and opens the tile's screen. */
    private <T extends Activity> T open(int tile) throws Exception {
        HomeActivity home = logIn();
        answerCamera(home, PackageManager.PERMISSION_GRANTED);
        // These are the counts the first load stores, and the rows asserts in both tests start
        // from them.
        DashboardTest.awaitDriverLists(home, 2, 1);
        home.findViewById(tile).performClick();
        // T is inferred from the caller's assignment, so a caller expecting the wrong activity
        // class fails with a ClassCastException.
        return open(awaitStarted(home));
    }

    private static void refresh(Activity screen, List<String> expected) {
        screen.findViewById(R.id.linear_layout_refresh_list).performClick();
        // Waits until the list shows exactly the expected rows, in order, so the refresh's
        // background work has finished.
        await(() -> rows(screen).equals(expected));
    }

    private static String failedRefresh(Activity screen) {
        screen.findViewById(R.id.linear_layout_refresh_list).performClick();
        // The screen must be a support FragmentActivity. The message is read from the information
        // dialog tagged normalInformationTag.
        return information((android.support.v4.app.FragmentActivity) screen, "normalInformationTag");
    }

    /** "driver waypoint code" of each row the list shows. */
    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_view_route_passwords);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is inflated from the adapter with no view to reuse, so all entries are
            // read, not only those on screen.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text_view_driver_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_view_waypoint_id)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_view_one_time_password)).getText());
        }
        return rows;
    }
}
