/*
 * Robolectric tests of the home dashboard after login. The first test checks the point name, the
 * last-update stamp, the four tabs' titles and rows, and how a card is re-bound. It then checks
 * that a swipe reload replaces the stored data and that each tile starts its screen. The second
 * test empties the tables and opens the login screen in three ways: from the dashboard, from a
 * menu, and after a 401. The third test follows a refused camera permission to the app settings
 * and back. The helpers select a tab, lay out its page and read rows from it. awaitDriverLists is
 * also used by DriverListsTest.
 */
package weldadex.ninjapointapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ormlite.DatabaseHelper;
import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.AcceptParcelActivity;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LodgedListActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.activities.PickupVerificationActivity;
import weldadex.ninjapointapp.adapters.OrderListAdapter;
import weldadex.ninjapointapp.views.activities.ParcelFromCustomerOptionActivity;

public class DashboardTest extends AppTestBase {

    /**
     * Index i of LISTS and of SWIPES belongs to tab position i: 0 to customer, 1 to base, 2 in
     * store, 3 from base; tab, rows and swipe index both arrays by that tab position.
     */
    private static final int[] LISTS = {R.id.recycler_view_to_customer_list, R.id.recycler_view_to_base_list,
            R.id.recycler_view_in_store_list, R.id.recycler_view_from_base_list};

    private static final int[] SWIPES = {R.id.to_customer_swipe_refresh_layout, R.id.to_base_swipe_refresh_layout,
            R.id.in_store_swipe_refresh_layout, R.id.from_base_swipe_refresh_layout};

    /**
     * Tab counts come from the seeded orders plus the one put below; in store (5) is the four
     * other in-store rows plus the pending order booked here.
     */
    @Test
    public void tabsListThePointsOrdersWithTheirCountsAndTilesOpenTheirScreens() throws Exception {
        // An order booked at the point but not lodged in yet comes with status 1.
        api.putOrder(JsonParser.parseString("{\"tracking_id\":\"NVMYBKD0100\",\"status\":\"PENDING\",\"dp_id\":5,"
                + "\"to_name\":\"Booked Here\"}").getAsJsonObject());
        HomeActivity home = logIn();
        // The permission answer comes before any check of the dashboard's contents.
        answerCamera(home, PackageManager.PERMISSION_GRANTED);

        assertEquals("Ninja Point Bangsar", text(home.findViewById(R.id.distribution_point_name)));
        // The stamp must be a time, a two-digit day, a month word and a four-digit year, followed
        // by a trailing space, which the regex requires.
        assertTrue(text(home.findViewById(R.id.text_view_last_update)).matches("Last updated: \\d\\d:\\d\\d:\\d\\d \\d\\d \\w+ \\d{4} "));
        assertEquals(Arrays.asList("To customer (2)", "To base (2)", "In store (5)", "From base (2)"), titles(home));
        assertEquals(Arrays.asList("NVMYCOL0001 Siti Aminah", "NVMYCOL0002 Tan Wei Ming"), rows(home, 0));
        assertEquals(Arrays.asList("NVMYOVS0003 Rajesh Kumar", "NVMYLDG0004 Kedai Runcit Ah Seng"), rows(home, 1));
        // Orders from the first two tabs also appear here. The pending order comes last, and its
        // row shows "Missing Parcel" rather than the to_name it was put with.
        assertEquals(Arrays.asList("NVMYCOL0001 Siti Aminah", "NVMYCOL0002 Tan Wei Ming", "NVMYOVS0003 Rajesh Kumar",
                "NVMYLDG0004 Kedai Runcit Ah Seng", "NVMYBKD0100 Missing Parcel"), rows(home, 2));
        assertEquals(Arrays.asList("NVMYBAS0009 Daniel Lee", "NVMYBAS0010 Priya Nair"), rows(home, 3));

        // A card that showed the missing parcel shows the next order in the card's own colour.
        RecyclerView inStore = tab(home, 2).findViewById(R.id.recycler_view_in_store_list);
        // One holder is bound first to row 4, the missing parcel, and then to row 0. The colour
        // check proves the second bind resets the background and does not keep the first row's
        // colour.
        OrderListAdapter orders = (OrderListAdapter) inStore.getAdapter();
        OrderListAdapter.OrderViewHolder card = orders.onCreateViewHolder(inStore, 0);
        orders.onBindViewHolder(card, 4);
        orders.onBindViewHolder(card, 0);
        assertEquals(home.getResources().getColor(R.color.card_list_bg_color),
                ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());

        // A swipe on the in-store tab reloads and comes back to it; route passwords are replaced,
        // confirm codes merged.
        awaitDriverLists(home, 2, 1);
        // Once both to-customer orders are RELEASED, "To customer" drops from 2 to 0 and "In
        // store" from 5 to 3.
        api.setOrderStatus("NVMYCOL0001", "RELEASED");
        api.setOrderStatus("NVMYCOL0002", "RELEASED");
        api.setRoutePasswords("[{\"id\":5,\"dp_id\":5,\"driver_name\":\"Nora\",\"waypoint_id\":70005,\"route_password\":\"77\"}]");
        api.setReservationCodes("[{\"id\":6,\"dp_id\":5,\"driver_name\":\"Nora\",\"waypoint_id\":80006,\"confirm_code\":\"88\"}]");
        swipe(home, 2);
        // Waits until the reload has set the from-base orders before the counts are read.
        await(() -> home.getOrdersFromBase() != null);
        awaitDriverLists(home, 1, 2);
        // The pager is still on tab 2, the in-store tab the swipe came from.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("To customer (0)", "To base (2)", "In store (3)", "From base (2)"), titles(home));
        assertEquals(View.VISIBLE, tab(home, 0).findViewById(R.id.text_view_to_customer_empty).getVisibility());
        // The reload replaced the orders' status, size and type rows as well.
        DatabaseHelper db = database(home);
        // Each of these tables must have exactly one row per order, so rows left over from the
        // first load would make the counts differ. The DAO's class name tells which table failed.
        for (Dao<?, ?> dao : Arrays.asList(db.getStatusDao(), db.getParcelSizeDao(), db.getParcelTypeDao())) {
            assertEquals(dao.getDataClass().getSimpleName(), db.getOrderDao().countOf(), dao.countOf());
        }

        int[] tiles = {R.id.linear_layout_lodgein_container, R.id.linear_layout_collection_container,
                R.id.linear_layout_give_to_driver_container, R.id.linear_layout_receive_from_driver_container};
        Class<?>[] screens = {ParcelFromCustomerOptionActivity.class, LodgedListActivity.class,
                PickupVerificationActivity.class, AcceptParcelActivity.class};
        // tiles[i] must start screens[i]. Each click is awaited before the next, so every intent
        // is matched to its own tile, and open checks that the screen can be created.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = awaitStarted(home);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertNotNull(open(started));
        }
    }

    /**
     * Three ways to log out: the dashboard's logout tile, the logout menu item on the lodged list,
     * and a reload answered with 401. A fresh login follows each one because logging out empties
     * the tables.
     */
    @Test
    public void logoutTileMenuItemAndA401EmptyTheTablesAndOpenTheLogin() throws Exception {
        HomeActivity home = logIn();
        answerCamera(home, PackageManager.PERMISSION_GRANTED);
        // Waits until the dashboard's load has stored both lists, so the emptied tables are
        // checked after its writes.
        awaitDriverLists(home, 2, 1);
        home.findViewById(R.id.linear_layout_logout).performClick();
        assertLoggedOut(home);

        HomeActivity again = logIn();
        again.findViewById(R.id.linear_layout_collection_container).performClick();
        LodgedListActivity list = open(awaitStarted(again));
        shadowOf(list).clickMenuItem(R.id.logout);
        assertLoggedOut(list);

        HomeActivity expired = logIn();
        awaitDriverLists(expired, 2, 1);
        // With the tokens revoked, the swipe's reload gets a 401, and that alone must log out.
        api.revokeTokens();
        swipe(expired, 0);
        assertLoggedOut(expired);
    }

    /** Waits until the dashboard's load has stored that many route passwords and confirm codes. */
    static void awaitDriverLists(HomeActivity home, int routePasswords, int confirmCodes) {
        DatabaseHelper db = database(home);
        await(() -> {
            try {
                // countOf throws the checked SQLException, which the await lambda cannot declare,
                // so it is rethrown as an AssertionError and fails the wait at once.
                return db.getRoutePasswordDao().countOf() == routePasswords
                        && db.getReservationPasswordDao().countOf() == confirmCodes;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The activity opened the login screen, empty, after the dashboard's data was emptied. */
    private void assertLoggedOut(Activity activity) throws Exception {
        Intent intent = awaitStarted(activity);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        DatabaseHelper db = database(activity);
        // All six tables must be empty, and the DAO's class name in the message tells which one
        // still has rows.
        for (Dao<?, ?> dao : Arrays.asList(db.getUserDao(), db.getPreferenceDao(), db.getDistributionPointDao(),
                db.getOrderDao(), db.getRoutePasswordDao(), db.getReservationPasswordDao())) {
            assertEquals(dao.getDataClass().getSimpleName(), 0, dao.countOf());
        }
        LoginActivity login = open(intent);
        // The login screen must open with an empty username field.
        assertEquals("", text(login.findViewById(R.id.login_username_editText)));
    }

    /**
     * The first denial, made while a rationale may still be shown, only leads to another request.
     * The second denial, with the rationale off, shows a dialog whose positive button opens the
     * app's settings page.
     */
    @Test
    public void refusedCameraPermissionLeadsToTheAppSettings() {
        HomeActivity home = logIn();

        // Refused while Android still explains: asked again (answered below).
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerCamera(home, PackageManager.PERMISSION_DENIED);

        // Refused for good: a dialog leads to the app's settings, and back from there it asks again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answerCamera(home, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.title_permission_not_granted), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = awaitStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries the app's own package as a package: URI.
        assertEquals("package:weldadex.ninjapointapp", settings.getData().toString());
        // Clearing the dialog record means the dialog checked below must be a new one, raised
        // after the return from settings.
        ShadowAlertDialog.reset();
        // Coming back from settings with RESULT_CANCELED while the permission is still denied must
        // show the not-granted dialog again.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.title_permission_not_granted), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static String text(View view) {
        // The view must be a TextView; any other view fails here with a ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private static List<String> titles(HomeActivity home) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.sliding_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's title is the text of its custom view, which the tab layout itself does
            // not provide.
            titles.add(text(tabs.getTabAt(i).getCustomView()));
        }
        return titles;
    }

    /** Selects the tab, as a tap on it does, and answers its page laid out. */
    private static View tab(HomeActivity home, int index) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.sliding_tab_layout);
        tabs.getTabAt(index).select();
        // The condition is always true, so await is called only for what it does before the
        // pager's children are read.
        await(() -> true);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        View page = null;
        // The pager holds several pages as children at once, so the page is chosen by the list it
        // contains. If none contains it, page stays null and measure throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(LISTS[index]) != null) page = pager.getChildAt(i);
        }
        // The page is measured and laid out at a fixed 1080 by 1920. Without this layout the
        // RecyclerView has created no row children.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        return page;
    }

    /** "tracking id name" of each row the tab shows. */
    private static List<String> rows(HomeActivity home, int index) {
        RecyclerView list = tab(home, index).findViewById(LISTS[index]);
        List<String> rows = new ArrayList<>();
        // Only rows laid out within the 1920-pixel height are counted. A list longer than the
        // screen would return fewer rows than its adapter has.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row.findViewById(R.id.item_tracking_id)) + " " + text(row.findViewById(R.id.item_name)));
        }
        return rows;
    }

    private static void swipe(HomeActivity home, int index) throws Exception {
        // Selecting and laying out the tab first means the swipe layout found is the one on the
        // visible page.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(home, index).findViewById(SWIPES[index]);
        // What the layout calls once a pull-down's spinner animation ends (animations do not run here).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // getDeclaredField throws NoSuchFieldException if the support library has no field by this
        // name. The reflected listener is the refresh callback the dashboard registered on this
        // layout.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
