/*
 * Robolectric tests of the size screen and the single-order review screen, both opened directly by
 * intent. A size pick asks for confirmation first. An accepted pick looks the order up, stores it
 * and the chosen size, and opens the multi-parcel review, while a refused status, a duplicate scan
 * or a 401 each take their own path. The review screen confirms or discards a stored order through
 * tagged dialog fragments. One test rebuilds the review screen from state that went through a
 * Parcel, as after the app's process was ended.
 */
package weldadex.ninjapointapp.lodgein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.activities.MultiParcelReviewActivity;
import weldadex.ninjapointapp.activities.ReviewActivity;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.activities.SizeActivity;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.Preference;

public class SizeAndReviewTest extends LodgeInBase {

    private static FragmentActivity sizeScreen(Activity from, String scan) {
        // Both extras are strings, and PARCEL_COUNT "0" is what the screen shows in its parcel
        // count.
        return open(new Intent(from, SizeActivity.class).putExtra("scan", scan).putExtra("PARCEL_COUNT", "0"));
    }

    /** Taps the size button and answers the confirmation; answers the message asked. */
    private static String pickSize(Activity size, int button, int answer) {
        press(size, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the button is clicked, because the click closes the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(answer).performClick();
        return message;
    }

    /** Answers the review screen's confirmation dialog asking the question. */
    private static void answer(ReviewActivity review, String question, int button) {
        // Running the looper first lets the fragment transaction commit, so the dialog fragment,
        // tagged with its question text, can be found through the platform fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) review.getFragmentManager().findFragmentByTag(question)).getView().findViewById(button).performClick();
    }

    /** The screen as the system brings it back once the app's process was ended: its state went through a parcel. */
    private static ReviewActivity restored(ActivityController<ReviewActivity> review) {
        Bundle state = new Bundle();
        // Pause, save, stop is the order in which the system saves state before the process is
        // ended.
        review.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the state into a Parcel and reading it from a new one means every saved value
        // must be parcelable, as after a real process death. setDataPosition(0) rewinds the parcel
        // so it is read from the start.
        state.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        // The screen is rebuilt from the same intent with the restored state, so it sees its
        // original extras.
        return Robolectric.buildActivity(ReviewActivity.class, review.get().getIntent()).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
    }

    @Test
    public void sizePickedAndOrderConfirmedOnReviewIsLodgedIn() throws Exception {
        HomeActivity home = logInAllowingCamera();
        assertEquals("To base (2)", toBaseTab(home));
        FragmentActivity size = sizeScreen(home, "nvmysnd0006");
        assertEquals("0", text(size, R.id.parcel_count_text));
        // Declining LARGE keeps the screen open, and it still shows "Large selected".
        assertEquals("You selected LARGE as the parcel size. Continue?", pickSize(size, R.id.large_button, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Large selected", text(size, R.id.selected_size_text));
        pickSize(size, R.id.medium_button, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MultiParcelReviewActivity.class.getName(), awaitStarted(size).getComponent().getClassName());
        Dao<Preference, String> preferences = database(size).getPreferenceDao();
        // The accepted MEDIUM pick stores "1" as the parcel_size preference.
        assertEquals("1", preferences.queryForId("parcel_size").getValue());

        // The lower-case scan was stored under the upper-case tracking id.
        Order order = database(size).getOrderDao().queryForEq("trackingId", "NVMYSND0006").get(0);
        ReviewActivity review = open(new Intent(size, ReviewActivity.class).putExtra("orderId", order.getId()));
        assertEquals("TRACKING ID: NVMYSND0006", text(review, R.id.tracking_id_text));
        assertEquals("Ahmad Faizal", text(review, R.id.sender_name_text_id));
        assertEquals("Farah Nadia", text(review, R.id.receiver_name_text_id));
        api.setOrderStatus("NVMYSND0006", "IN_STORE"); // lodged in at another point meanwhile
        press(review, R.id.toolbar_action);
        answer(review, "Lodge in this parcel?", R.id.confirmButton);
        assertEquals("Order NVMYSND0006 cannot be lodged in: it is IN_STORE", information(review, "normalInformationTag"));
        // A refused confirm leaves the screen open, the action clickable and its label at
        // "Confirm", so the user can retry.
        assertTrue(!review.isFinishing() && review.findViewById(R.id.toolbar_action).isClickable());
        assertEquals("Confirm", text(review, R.id.toolbar_action));
        // With the status back to PENDING, the second confirm succeeds and the server moves the
        // order to IN_STORE.
        api.setOrderStatus("NVMYSND0006", "PENDING");
        press(review, R.id.toolbar_action);
        answer(review, "Lodge in this parcel?", R.id.confirmButton);
        assertEquals("The orders have been confirmed.", information(review, "normalInformationTag"));
        assertEquals("IN_STORE", api.orderStatus("NVMYSND0006"));
        // Success changes the title and turns the action into "Done".
        assertEquals("Order confirmed", text(review, R.id.review_title));
        assertEquals("Done", text(review, R.id.toolbar_action));

        home = tap(review, R.id.toolbar_action);
        // "Done" opens the dashboard and clears the stored size to null. "To base" goes from 2 to
        // 3.
        assertNull(preferences.queryForId("parcel_size").getValue());
        assertEquals("To base (3)", toBaseTab(home));
    }

    @Test
    public void refusedAndDuplicateSizeAndTheReviewUpArrow() throws Exception {
        HomeActivity home = logInAllowingCamera();
        FragmentActivity size = sizeScreen(home, "NVMYREL0008");
        pickSize(size, R.id.small_button, DialogInterface.BUTTON_POSITIVE);
        // A RELEASED order is refused after the size is picked, and it is not stored.
        assertEquals("Order NVMYREL0008 cannot be lodged in: it is RELEASED", information(size, "normalInformationTag"));
        // and goes up (Robolectric does not carry out navigateUpTo: its target is checked)
        assertEquals(ScanActivity.class.getName(), NavUtils.getParentActivityIntent(size).getComponent().getClassName());
        Dao<Order, Long> orders = database(size).getOrderDao();
        assertEquals(0, orders.queryForEq("trackingId", "NVMYREL0008").size());

        size = sizeScreen(home, "NVMYSND0005");
        pickSize(size, R.id.small_button, DialogInterface.BUTTON_POSITIVE);
        // The accepted pick starts the review, which is awaited before a second size screen is
        // opened for the same id.
        awaitStarted(size);
        size = sizeScreen(home, "NVMYSND0005");
        pickSize(size, R.id.extra_large_button, DialogInterface.BUTTON_POSITIVE);
        // The second pick is refused as a duplicate but still leads to the multi-parcel review.
        // The preference is left at "0", not replaced by the extra-large pick.
        assertEquals("This parcel has already been scanned.", information(size, "normalInformationTag"));
        assertEquals(MultiParcelReviewActivity.class.getName(), awaitStarted(size).getComponent().getClassName());
        assertEquals("0", database(size).getPreferenceDao().queryForId("parcel_size").getValue());

        long id = orders.queryForEq("trackingId", "NVMYSND0005").get(0).getId();
        ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class, new Intent(home, ReviewActivity.class).putExtra("orderId", id)).setup();
        ReviewActivity review = controller.get();
        review.onBackPressed(); // does nothing
        // The up arrow asks whether to discard the order, and Cancel keeps both the screen and the
        // stored order.
        shadowOf(review).clickMenuItem(android.R.id.home);
        answer(review, "Discard this order and go back?", R.id.cancelButton);
        assertTrue(!review.isFinishing() && orders.idExists(id));
        shadowOf(review).clickMenuItem(android.R.id.home);
        review = restored(controller); // the app was left with the question open, and came back
        // The question survives the rebuild. Confirming it finishes the screen and deletes the
        // local order, while the server status stays PENDING.
        answer(review, "Discard this order and go back?", R.id.confirmButton);
        assertTrue(review.isFinishing() && !orders.idExists(id));
        assertEquals("PENDING", api.orderStatus("NVMYSND0005"));

        api.revokeTokens(); // the lookup's 401 logs out
        size = sizeScreen(home, "NVMYSND0006");
        // The lookup after a size pick gets a 401 with the revoked tokens, and that opens the
        // login screen.
        pickSize(size, R.id.small_button, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), awaitStarted(size).getComponent().getClassName());
    }
}
