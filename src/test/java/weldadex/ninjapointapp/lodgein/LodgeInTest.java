/*
 * Robolectric tests of the lodge-in flow, which runs from the dashboard tile through the drop-off
 * option, scan, multi-parcel review and signature to a completion dialog. The scenarios are a full
 * lodge-in of typed ids, a partial failure where one order changed status on the server, the
 * validation messages, and coming back to a paused scan screen after the session was revoked. The
 * LodgeInBase steps press, tap, type and submit drive the screens. Results are checked in the
 * dashboard's "to base" title, the server's state, and the local order and POD tables.
 */
package weldadex.ninjapointapp.lodgein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.activities.ScanActivity;

public class LodgeInTest extends LodgeInBase {

    private static String trackingIdAt(Activity review, int position) {
        RecyclerView list = review.findViewById(R.id.multi_parcel_review_list);
        // The row must be scrolled into view and the looper run for a frame before a view holder
        // exists. Without that, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its rows
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.text_view_tracking_id);
    }

    /** Dashboard, take-parcel tile, drop-off option: the scan screen of a new lodge-in. */
    private Activity startLodgeIn(HomeActivity home) {
        // The inner tap opens the option screen and the outer one starts the scan screen for a
        // drop-off.
        return tap(tap(home, R.id.linear_layout_lodgein_container), R.id.linear_layout_drop_off_parcel_for_delivery);
    }

    @Test
    public void lodgesInTypedParcels() throws Exception {
        HomeActivity home = logInAllowingCamera();
        assertEquals("To base (2)", toBaseTab(home)); // the seed's in-store and overstayed parcels
        Activity scan = startLodgeIn(home);
        assertEquals("0", text(scan, R.id.parcel_count_text));
        // The leading space and lower case are accepted: the review later lists this parcel as
        // NVMYSND0005.
        Activity review = submit(scan, " nvmysnd0005");
        assertEquals("1", text(review, R.id.parcel_count_text));
        scan = tap(review, R.id.button_add_more);
        assertEquals("1", text(scan, R.id.parcel_count_text));
        review = submit(scan, "NVMYSND0006");
        assertEquals("2", text(review, R.id.parcel_count_text));
        // Cancel on the review drops the parcel just added, NVMYSND0006, so adding NVMYSND0007
        // keeps the count at 2. The list shows the newest first.
        scan = tap(review, R.id.button_cancel);
        review = submit(scan, "NVMYSND0007");
        assertEquals("2", text(review, R.id.parcel_count_text));
        assertEquals("NVMYSND0007", trackingIdAt(review, 0));
        assertEquals("NVMYSND0005", trackingIdAt(review, 1));

        FragmentActivity signature = tap(review, R.id.button_checkout);
        // The signature screen shows the same count of 2 that the review had.
        assertEquals("2", text(signature, R.id.parcel_count_text));
        sign(signature.findViewById(R.id.sign_pad));
        press(signature, R.id.confirm_parcel_button);
        View done = ((DialogFragment) awaitFragment(signature, "completionTag")).getDialog().getWindow().getDecorView();
        assertEquals("The parcels have been lodged in.", text(done, R.id.text_view_information_message));
        // A completed lodge-in empties the local order table.
        assertEquals(0, database(signature).getOrderDao().countOf());
        done.findViewById(R.id.button_proceed).performClick();
        home = open(awaitStarted(signature));

        // "To base" goes from 2 to 4 with the two lodged parcels. On the server, IN_STORE now
        // holds the seeded NVMYLDG0004 plus both new ids.
        assertEquals("To base (4)", toBaseTab(home));
        assertEquals(Arrays.asList("NVMYLDG0004", "NVMYSND0005", "NVMYSND0007"), api.trackingIds("IN_STORE"));
        // One upload and one POD row are recorded for the signed lodge-in.
        assertEquals(1, api.uploadNames().size());
        assertEquals(1, database(home).getPodDao().countOf());
    }

    @Test
    public void partialLodgeInKeepsOnlyTheRefusedOrder() throws Exception {
        HomeActivity home = logInAllowingCamera();
        // NVMYSND0005 and NVMYSND0006 are scanned, then the status of NVMYSND0006 is changed on
        // the server before checkout.
        Activity review = submit(tap(submit(startLodgeIn(home), "NVMYSND0005"), R.id.button_add_more), "NVMYSND0006");
        api.setOrderStatus("NVMYSND0006", "IN_STORE"); // lodged in elsewhere meanwhile
        FragmentActivity signature = tap(review, R.id.button_checkout);
        sign(signature.findViewById(R.id.sign_pad));
        press(signature, R.id.confirm_parcel_button);

        View failed = ((DialogFragment) awaitFragment(signature, "lodgeInFailureDialog")).getDialog().getWindow().getDecorView();
        // The failure dialog counts the refused parcels and lists each one as " - id" followed by
        // a newline. The accepted parcel is lodged in all the same.
        assertEquals("1 parcel(s) could not be lodged in:", text(failed, R.id.text_order_count));
        assertEquals(" - NVMYSND0006\n", text(failed, R.id.text_tracking_id_list));
        assertEquals("IN_STORE", api.orderStatus("NVMYSND0005"));
        failed.findViewById(R.id.text_action_okay).performClick();
        // Dismissing the dialog returns to a review that holds only the refused parcel.
        review = open(awaitStarted(signature));
        assertEquals("1", text(review, R.id.parcel_count_text));
        assertEquals("NVMYSND0006", trackingIdAt(review, 0));

        HomeActivity dashboard = tap(review, R.id.button_cancel); // the last one removed
        // Cancelling that last parcel also removes it from the local order table.
        assertEquals(0, database(dashboard).getOrderDao().queryForEq("trackingId", "NVMYSND0006").size());
    }

    @Test
    public void checkedMistakesShowTheirMessages() throws Exception {
        FragmentActivity scan = (FragmentActivity) startLodgeIn(logInAllowingCamera());
        // Submitting an empty field shows a message and opens no screen.
        type(scan, "");
        assertEquals("Please enter a tracking ID.", information(scan, "normalInformationTag"));
        type(scan, "NVMYCOL0001");
        // An order whose status does not allow lodging in is refused, and the message names the
        // order and its status.
        assertEquals("Order NVMYCOL0001 cannot be lodged in: it is AWAITING_COLLECTION", information(scan, "normalInformationTag"));

        scan = tap(submit(scan, "NVMYSND0005"), R.id.button_add_more);
        // The duplicate check ignores case, yet a review screen still opens, and it still holds
        // only one parcel.
        Activity review = submit(scan, "nvmysnd0005");
        assertEquals("This parcel has already been scanned.", information(scan, "normalInformationTag"));
        assertEquals("1", text(review, R.id.parcel_count_text));

        FragmentActivity signature = tap(review, R.id.button_checkout);
        // Confirming without a signature is refused, and the server sees no status change and no
        // upload.
        press(signature, R.id.confirm_parcel_button);
        assertEquals("Please sign before confirming.", information(signature, "normalInformationTag"));
        assertEquals("PENDING", api.orderStatus("NVMYSND0005"));
        assertEquals(0, api.uploadNames().size());
    }

    @Test
    public void comingBackKeepsTheScansAndARevokedSessionLogsOut() throws Exception {
        Activity option = tap(logInAllowingCamera(), R.id.linear_layout_lodgein_container);
        press(option, R.id.linear_layout_drop_off_parcel_for_delivery);
        // The scan screen is built through a controller rather than opened from the intent, so its
        // lifecycle can be paused and resumed below.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, awaitStarted(option)).setup();
        ScanActivity scan = controller.get();
        Activity review = submit(scan, "NVMYSND0005");
        controller.pause().resume(); // the review's up arrow leads back to this screen
        // After the resume the scan is still stored, and the signature screen opened next works on
        // that stored order.
        assertEquals(1, database(scan).getOrderDao().countOf());
        FragmentActivity signature = tap(review, R.id.button_checkout);

        database(review).getOrderDao().deleteBuilder().delete(); // as a logout on another screen does
        // With the order table emptied, cancelling on the review leads to the dashboard.
        assertEquals(HomeActivity.class, tap(review, R.id.button_cancel).getClass());

        api.revokeTokens();
        // After the tokens are revoked, both the scan lookup and the signature's confirm get a
        // 401, and each must open the login screen.
        type(scan, "NVMYSND0006");
        assertEquals(LoginActivity.class.getName(), awaitStarted(scan).getComponent().getClassName());
        sign(signature.findViewById(R.id.sign_pad));
        press(signature, R.id.confirm_parcel_button);
        assertEquals(LoginActivity.class.getName(), awaitStarted(signature).getComponent().getClassName());
    }
}
