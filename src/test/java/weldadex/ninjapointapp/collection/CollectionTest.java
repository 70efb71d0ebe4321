/*
 * Drives the parcel collection flow against the ApiStandIn server. The tests open the lodged
 * parcel list from the dashboard, search and refresh it, and take a row through SMS code entry and
 * signature to its release. Assertions check the server for statuses, resends and uploads, and the
 * local database for proof-of-delivery rows. Helpers read the list by forcing a layout of its
 * RecyclerView, type codes on the on-screen dial pad, and advance the main looper's clock past the
 * screens' double-tap guards. Every tap idles the looper so its effects are visible to the next
 * assertion.
 */
package weldadex.ninjapointapp.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LodgedListActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.activities.SignatureActivity;
import weldadex.ninjapointapp.activities.SmsConfirmationActivity;
import weldadex.ninjapointapp.adapters.LodgedListAdapter;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.rest.service.ApiService;

public class CollectionTest extends AppTestBase {

    @Test
    public void givesParcelFoundBySearchToItsCustomer() throws Exception {
        LodgedListActivity list = openList();
        shadowOf(list).clickMenuItem(R.id.action_search);
        search(list, "siti");
        // A case-insensitive name search narrows the list to the one matching row.
        assertEquals(List.of("NVMYCOL0001"), shown(list));

        SmsConfirmationActivity sms = open(tapRow(list, 0));
        assertEquals("NVMYCOL  0001", text(sms, R.id.sms_confirmation_tracking_id));
        assertEquals("Siti Aminah", text(sms, R.id.sms_confirmation_name));
        tap(sms.findViewById(R.id.resend_verification_text));
        await(() -> snackbar(sms) != null);
        assertEquals(sms.getString(R.string.success_sms_code_sent), snackbar(sms));
        // The resend asks the server once, for this tracking id only.
        assertEquals(List.of("NVMYCOL0001"), api.smsResent());

        dial(sms, "123456");
        // Without this delay the done tap falls inside the guard window after the last dial tap
        // and is ignored.
        later();
        tap(sms.findViewById(R.id.dialdone));
        Intent next = awaitStarted(sms);
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());
        SignatureActivity signature = open(next);
        sign(signature.findViewById(R.id.sign_pad));
        ((EditText) signature.findViewById(R.id.edit_text_ic)).setText("900101-14-5566");
        tap(signature.findViewById(R.id.confirm_parcel_button));
        DialogFragment done = (DialogFragment) awaitFragment(signature, "completionTag");
        // Release updates the server order's status and stamps a released_at time in
        // year-month-day hour:minute:second form.
        assertEquals("RELEASED", api.orderStatus("NVMYCOL0001"));
        assertTrue(api.order("NVMYCOL0001").get("released_at").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String upload = api.uploadNames().get(0);
        // Bytes 1 to 3 of a PNG file spell the format name, so this shows the uploaded signature
        // is a PNG image.
        assertEquals("PNG", new String(api.upload(upload), 1, 3, "US-ASCII"));
        String signatureUrl = NVNinjaStationApplication.getS3CdnUrl() + upload;
        // Two proof-of-delivery rows are saved: one keyed by the signature's CDN URL (CDN base
        // plus upload name), one by the identity number under an NRIC prefix.
        assertEquals(1, database(list).getPodDao().queryForEq("podId", signatureUrl).size());
        assertEquals(1, database(list).getPodDao().queryForEq("podId", "NRIC/900101-14-5566").size());

        done.getDialog().findViewById(R.id.button_proceed).performClick();
        HomeActivity home = open(awaitStarted(signature));
        await(() -> home.getOrdersFromBase() != null);
        LodgedListActivity again = openList(home);
        // The released parcel has left the list, so the counter drops to 2.
        assertEquals("2", text(again, R.id.collection_counter_integer));
        assertEquals(List.of("NVMYCOL0002", "NVMYOVS0003"), shown(again));
    }

    @Test
    public void listPutsOverstaysLastAndSearchNarrowsAsTyped() throws Exception {
        // Set before the list loads, so the first load already treats this order as an overstay.
        api.setOrderStatus("NVMYCOL0001", "OVERSTAY");
        LodgedListActivity list = openList();
        assertEquals("3", text(list, R.id.collection_counter_integer));
        // Overstays sort last, so the changed order now follows the one that is still awaiting
        // collection.
        assertEquals(List.of("NVMYCOL0002", "NVMYCOL0001", "NVMYOVS0003"), shown(list));
        assertEquals(List.of(false, true, true), overstayLabels(list));

        shadowOf(list).clickMenuItem(R.id.action_search);
        // Opening search shows the sliding panel and hides the list header.
        assertEquals(View.VISIBLE, list.findViewById(R.id.sliding_content).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lodged_list_header).getVisibility());
        search(list, "nvmycol");
        assertEquals(List.of("NVMYCOL0002", "NVMYCOL0001"), shown(list));
        search(list, "nvmycol0002");
        assertEquals(List.of("NVMYCOL0002"), shown(list));
        // Widening the query again restores both rows, so each filter runs over the full list, not
        // over the previous result.
        search(list, "nvmycol");
        assertEquals(List.of("NVMYCOL0002", "NVMYCOL0001"), shown(list));
        search(list, "RAJESH");
        assertEquals(List.of("NVMYOVS0003"), shown(list));
        // Phone numbers are searched too, including the leading plus sign.
        search(list, "+60129990002");
        assertEquals(List.of("NVMYCOL0002"), shown(list));
        search(list, "nobody");
        assertEquals(List.of(), shown(list));
        // An empty query brings back every row in the original sorted order.
        search(list, "");
        assertEquals(List.of("NVMYCOL0002", "NVMYCOL0001", "NVMYOVS0003"), shown(list));

        for (String id : List.of("NVMYCOL0001", "NVMYCOL0002", "NVMYOVS0003")) {
            api.setOrderStatus(id, "RELEASED");
        }
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        // Once every order is released, a refresh empties the list, zeroes the counter and shows
        // the empty-state text.
        await(() -> shown(list).isEmpty());
        assertEquals("0", text(list, R.id.collection_counter_integer));
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_items_text).getVisibility());

        shadowOf(list).clickMenuItem(R.id.logout);
        assertEquals(LoginActivity.class.getName(), awaitStarted(list).getComponent().getClassName());
        // Logging out clears the order table along with the session.
        assertEquals(0, database(list).getOrderDao().countOf());
    }

    @Test
    public void codeAndSignatureAreChecked() throws Exception {
        SmsConfirmationActivity sms = open(tapRow(openList(), 0));
        tap(sms.findViewById(R.id.dialdone));
        // Done with no digits entered is refused with a snackbar, not a dialog.
        assertEquals(sms.getString(R.string.no_sms_code_input), snackbar(sms));

        dial(sms, "1234567");
        // The seventh digit is ignored because only six boxes exist.
        assertEquals("123456", boxes(sms));
        tap(sms.findViewById(R.id.dialclear));
        // Clear removes only the last digit.
        assertEquals("12345", boxes(sms));
        dial(sms, "9");
        // Emptied so the later null check covers only what this tap starts.
        shadowOf(sms).clearNextStartedActivities();
        tap(sms.findViewById(R.id.dialdone));
        // The code 12345 plus 9 gives 123459, which is rejected. Clearing and dialling 6 gives
        // 123456, which is accepted below.
        assertEquals(sms.getString(R.string.incorrect_confirmation_code_error), information(sms, "normalInformationTag"));
        assertNull(shadowOf(sms).peekNextStartedActivity());

        tap(sms.findViewById(R.id.dialclear));
        dial(sms, "6");
        later();
        tap(sms.findViewById(R.id.dialdone));
        SignatureActivity signature = open(awaitStarted(sms));
        tap(signature.findViewById(R.id.confirm_parcel_button));
        // The identity number is checked first; the signature is checked only once a number is
        // present.
        assertEquals(signature.getString(R.string.ic_number_required_error), information(signature, "normalInformationTag"));
        ((EditText) signature.findViewById(R.id.edit_text_ic)).setText("900101-14-5566");
        tap(signature.findViewById(R.id.confirm_parcel_button));
        assertEquals(signature.getString(R.string.signature_required), information(signature, "normalInformationTag"));
        assertEquals(View.VISIBLE, signature.findViewById(R.id.sign_bg_sign_here).getVisibility());
        // Nothing is uploaded and the server status is unchanged after either refusal.
        assertTrue(api.uploadNames().isEmpty());
        assertEquals("AWAITING_COLLECTION", api.orderStatus("NVMYCOL0001"));
    }

    @Test
    public void screensOpenedWithoutAnOrderStopAtGoingUp() {
        for (Class<? extends Activity> screen : List.of(SmsConfirmationActivity.class, SignatureActivity.class)) {
            // An orderId of 0 matches no saved order; the test passes as long as opening the
            // screen does not throw.
            open(screen, new Intent().putExtra("orderId", 0L));
        }
    }

    @Test
    public void listRecoversFromAnEmptyReplyAndRecycledMissingParcelCards() throws Exception {
        LodgedListActivity list = openList();
        // Every ApiService call passes a null body to its last argument, taken as a retrofit
        // Callback, which stands for an empty server reply.
        ApiService emptyBody = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[] {ApiService.class},
                (proxy, method, args) -> {
                    ((retrofit.Callback<?>) args[args.length - 1]).success(null, null);
                    return null;
                });
        list.executeGetLodgedOrders(emptyBody);
        // The loading dialog closes, and the counter keeps the 3 from the first load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3", text(list, R.id.collection_counter_integer));

        // Only the tracking id and status are set, so the card must bind with every other field
        // null.
        Order missing = new Gson().fromJson("{\"tracking_id\":\"NVMYLOST01\",\"status\":{\"code\":2}}", Order.class);
        LodgedListAdapter adapter = new LodgedListAdapter(list, List.of(missing, database(list).getOrderDao().queryForAll().get(0)));
        LodgedListAdapter.OrderViewHolder card = adapter.onCreateViewHolder(new FrameLayout(list), 0);
        adapter.onBindViewHolder(card, 0);
        // Binding a real order into the recycled holder must restore the normal card background
        // color.
        adapter.onBindViewHolder(card, 1);
        assertEquals(list.getResources().getColor(R.color.card_list_bg_color),
                ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
    }

    // ------------------------------------------------------------------ helpers

    private LodgedListActivity openList() {
        return openList(logIn());
    }

    private LodgedListActivity openList(HomeActivity home) {
        tap(home.findViewById(R.id.linear_layout_collection_container));
        LodgedListActivity list = open(awaitStarted(home));
        // Waits for both the counter text and the adapter, then lets the tap guard pass so the
        // first row tap registers.
        await(() -> !text(list, R.id.collection_counter_integer).isEmpty() && rows(list).getAdapter() != null);
        later();
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.lodged_list_recycler_view);
    }

    /** Tracking ids of the rows shown, top to bottom. */
    private static List<String> shown(Activity list) {
        RecyclerView rows = rows(list);
        idle();
        // Robolectric does not lay the list out by itself, so without this measure and layout it
        // has no children. A 2000-pixel height leaves room for every row these tests expect.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ids.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_tracking_id)).getText().toString());
        }
        return ids;
    }

    private static List<Boolean> overstayLabels(Activity list) {
        RecyclerView rows = rows(list);
        List<Boolean> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(rows.getChildAt(i).findViewById(R.id.text_view_overstay).getVisibility() == View.VISIBLE);
        }
        return labels;
    }

    private static String boxes(Activity sms) {
        StringBuilder code = new StringBuilder();
        for (int id : new int[] {R.id.sms_confirmation_code_input1, R.id.sms_confirmation_code_input2,
                R.id.sms_confirmation_code_input3, R.id.sms_confirmation_code_input4,
                R.id.sms_confirmation_code_input5, R.id.sms_confirmation_code_input6}) {
            // Joins the six boxes in order, so the result shows exactly which digits were
            // accepted.
            code.append(text(sms, id));
        }
        return code.toString();
    }

    /**
     * Sets the text without submitting, so only the search view's text-change handling filters the
     * list.
     */
    private static void search(Activity list, String query) {
        ((SearchView) list.findViewById(R.id.search_text_edit)).setQuery(query, false);
    }

    private static Intent tapRow(Activity list, int row) {
        // Lays the list out first so the requested row exists as a child view.
        shown(list);
        rows(list).getChildAt(row).performClick();
        return awaitStarted(list);
    }

    private static void dial(Activity sms, String digits) {
        int[] keys = {R.id.dial0, R.id.dial1, R.id.dial2, R.id.dial3, R.id.dial4, R.id.dial5, R.id.dial6,
                R.id.dial7, R.id.dial8, R.id.dial9};
        for (char digit : digits.toCharArray()) {
            // The character minus '0' indexes the key array, so every digit must be 0 to 9.
            tap(sms.findViewById(keys[digit - '0']));
        }
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Lets a second pass, so the screens' double-tap guards let the next tap through. */
    private static void later() {
        // 1100 ms passes the guard, which lets a second tap through only after one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbar(Activity activity) {
        TextView view = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar is showing.
        return view == null ? null : view.getText().toString();
    }
}
