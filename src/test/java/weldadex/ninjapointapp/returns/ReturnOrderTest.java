/*
 * End-to-end tests of return-order creation across four screens: shipper selection, sender
 * details, stamp and confirmation. Unit-style checks cover phone-number and email validation. The
 * flow tests log in, then walk the screens by tapping a view and opening the activity it started,
 * and verify both the UI and the order the API object recorded. The helpers share the main looper.
 * tap idles it around each click, and assertSnackbar advances it in 100 ms steps until the message
 * appears. shows and lastSnackbar search the view tree recursively.
 */
package weldadex.ninjapointapp.returns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.presenters.impl.ReturnOrderCreationDetailsPresenterImpl;
import weldadex.ninjapointapp.views.activities.ReturnOrderCreationDetailsActivity;

/** Creating a return order: shipper and reference, sender details, stamp, confirmation. */
public class ReturnOrderTest extends AppTestBase {

    /**
     * Runs before every test, so camera permission checks pass without a prompt.
     */
    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void createsReturnOrderThroughTheFourScreens() {
        HomeActivity dashboard = logIn();
        Activity option = tapAndOpen(dashboard, R.id.linear_layout_lodgein_container);
        Activity shippers = tapAndOpen(option, R.id.linear_layout_create_return_order);
        Spinner spinner = (Spinner) shippers.findViewById(R.id.spinner_return_shipper);
        // The shipper list fills asynchronously; the test waits for two entries and then picks the
        // one at index 1.
        await(() -> spinner.getCount() == 2);
        assertEquals("Lazada MY", spinner.getItemAtPosition(1));
        // Selecting index 1 determines the shipper shown on the confirmation screen and the
        // shipper id recorded in the order.
        spinner.setSelection(1);
        type(shippers, R.id.edit_text_order_reference_input, "LZD-778812");

        Activity details = tapAndOpen(shippers, R.id.button_next);
        type(details, R.id.edit_text_name_input, "Nurul Huda");
        type(details, R.id.edit_text_mobile_number_input, "012-345 6789");
        type(details, R.id.edit_text_reason_input, "Wrong size");

        Activity stamp = tapAndOpen(details, R.id.button_next);
        type(stamp, R.id.edit_text_tracking_id_input, "nvmyrtn0001");
        ((EditText) stamp.findViewById(R.id.edit_text_tracking_id_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Pressing Done on the tracking id field submits the stamp and starts the confirmation
        // screen without a tap on Next.
        Activity confirm = open(awaitStarted(stamp));
        // The mobile number shows normalised to E.164 (012-345 6789 becomes +60123456789), the
        // lower-case tracking id is shown upper-cased, and the email field, never filled in, reads
        // N/A.
        assertArrayEquals(new String[] {"Lazada MY", "Nurul Huda", "+60123456789", "LZD-778812", "NVMYRTN0001", "Wrong size", "N/A"},
                texts(confirm, R.id.text_view_recipient, R.id.text_view_sender, R.id.text_view_mobile_number,
                        R.id.text_view_shipper_ref, R.id.text_view_weldadex_id, R.id.text_view_reason, R.id.text_view_email));
        // Drawing the screen loads the shipper's logo (a 96x48 image at the stand-in).
        ImageView logo = (ImageView) confirm.findViewById(R.id.image_view_shipper_logo);
        // The decor view is drawn into an offscreen 480x800 bitmap so layout and drawing run,
        // which is what starts the logo load.
        confirm.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The logo counts as loaded once its drawable reports a 96-pixel intrinsic width.
        await(() -> logo.getDrawable().getIntrinsicWidth() == 96);
        assertEquals(View.VISIBLE, logo.getVisibility());

        tap(confirm, R.id.button_next);
        Intent toHome = awaitStarted(confirm);
        // The flow's screens are cleared, so Back cannot lead to the sent order again.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toHome.getFlags());
        // The intent is opened, so the dashboard that receives the new order is the one checked
        // below.
        HomeActivity home = open(toHome);
        // The order is looked up by the upper-case tracking id, the form the confirmation screen
        // showed.
        JsonObject order = api.order("NVMYRTN0001");
        assertEquals("Nurul Huda", order.get("from_name").getAsString());
        assertEquals("+60123456789", order.get("from_contact").getAsString());
        assertEquals(12, order.get("shipper_id").getAsInt());
        assertEquals("LZD-778812", order.get("order_reference_no").getAsString());
        // Creating the order must also mark the stamp as used on the server.
        assertTrue(api.stampUsed("NVMYRTN0001"));

        // The completion dialog is read through its fragment tag.
        Dialog created = ((DialogFragment) awaitFragment(home, "completionTag")).getDialog();
        assertEquals("Return order created", text(created.findViewById(R.id.text_view_information_header)));
        // Orders are awaited before and after Proceed, so the page and list checks run on loaded
        // data.
        await(() -> home.getOrdersFromBase() != null);
        created.findViewById(R.id.button_proceed).performClick();
        await(() -> home.getOrdersFromBase() != null);
        // After Proceed the dashboard pager must be on page 1, and the lodged-in list must include
        // the new tracking id.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(home.getLodgeinOrders().stream().map(Order::getTrackingId).anyMatch("NVMYRTN0001"::equals));
    }

    @Test
    public void mistakesUnusableStampsAndARefusedOrderShowTheirMessages() {
        HomeActivity dashboard = logIn();
        Activity shippers = tapAndOpen(tapAndOpen(dashboard, R.id.linear_layout_lodgein_container), R.id.linear_layout_create_return_order);
        await(() -> ((Spinner) shippers.findViewById(R.id.spinner_return_shipper)).getCount() == 2);
        type(shippers, R.id.edit_text_order_reference_input, "SHP-1");
        Activity details = tapAndOpen(shippers, R.id.button_next);

        // With only the shipper and reference filled in, Next must stop at the missing sender
        // name.
        assertSnackbar(details, "Please enter the sender name.");
        // The email, when given, is checked first.
        type(details, R.id.edit_text_email_input, "nurul@mail");
        assertSnackbar(details, "The email address is not valid.");
        // Clearing the email lets validation move on to the name and mobile checks.
        type(details, R.id.edit_text_email_input, "");
        type(details, R.id.edit_text_name_input, "Nurul Huda");
        assertSnackbar(details, "Please enter the mobile number.");
        // A number with the +65 country code is rejected, since only Malaysian numbers validate.
        type(details, R.id.edit_text_mobile_number_input, "+65 9123 4567");
        // Each assertSnackbar waits for the previous snackbar to disappear, so this message cannot
        // be confused with the earlier one.
        assertSnackbar(details, "The mobile number is not valid.");

        type(details, R.id.edit_text_mobile_number_input, "+60 12-345 6789");
        type(details, R.id.edit_text_email_input, "nurul.huda@mail.com.my");
        Activity stamp = tapAndOpen(details, R.id.button_next);
        // The stamp screen receives the number already converted to E.164 in the mobileNumber
        // extra.
        assertEquals("+60123456789", stamp.getIntent().getStringExtra("mobileNumber"));
        assertEquals("nurul.huda@mail.com.my", stamp.getIntent().getStringExtra("email"));

        TextView stampError = (TextView) stamp.findViewById(R.id.text_view_stamp_error);
        for (String refused : new String[] {"NVMYRTN0003", "NVMYRTN9999"}) {  // used, unknown
            // Hidden before each attempt, so the wait below proves this attempt raised the error.
            stampError.setVisibility(View.GONE);
            type(stamp, R.id.edit_text_tracking_id_input, refused);
            tap(stamp, R.id.button_next);
            // Both the used stamp and the unknown stamp must give the same message and keep the
            // user on this screen.
            await(() -> stampError.getVisibility() == View.VISIBLE);
            assertEquals("This stamp cannot be used.", text(stampError));
            // A refused stamp must not start the confirmation screen.
            assertNull(shadowOf(stamp).getNextStartedActivity());
        }

        type(stamp, R.id.edit_text_tracking_id_input, "NVMYRTN0002");
        tap(stamp, R.id.button_next);
        Activity confirm = open(awaitStarted(stamp));
        assertEquals("nurul.huda@mail.com.my", text(confirm.findViewById(R.id.text_view_email)));
        api.setStampUsed("NVMYRTN0002", true);  // used elsewhere meanwhile: the server refuses the order
        tap(confirm, R.id.button_next);
        // The creating dialog is captured so the wait can detect when a newer dialog, the error,
        // replaces it as the latest.
        Dialog creating = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != creating);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(error.getWindow().getDecorView(), "Error creating order..."));
        // The creating dialog must be dismissed once the error appears.
        assertFalse(creating.isShowing());
        assertEquals("Dismiss", text(error.getButton(DialogInterface.BUTTON_NEGATIVE)));
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the dismissal posted by the click is processed before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());
        // A refused order must not be recorded by the API or lead to another screen.
        assertNull(api.order("NVMYRTN0002"));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Opened without a reason or an email, the screen shows N/A for both.
        Intent bare = new Intent(confirm.getIntent());
        // A copy of the confirmation intent keeps every other extra, so only the two removed ones
        // differ.
        bare.removeExtra("reason");
        bare.removeExtra("email");
        assertArrayEquals(new String[] {"N/A", "N/A"}, texts(open(bare), R.id.text_view_reason, R.id.text_view_email));
    }

    @Test
    public void mobileNumbersMustBeValidForMalaysiaAndAreSentInE164() {
        // Built with null, so validatePhoneNumber runs here without any view.
        ReturnOrderCreationDetailsPresenterImpl presenter = new ReturnOrderCreationDetailsPresenterImpl(null);
        // Each case pairs an input with its expected E.164 result, or null when it is rejected.
        // Separators are stripped and a leading 0 becomes +60 (03-2287 0011 gives +60322870011).
        // Foreign, too short, too long, non-numeric, blank and empty inputs give null.
        String[][] cases = {
                {"012-345 6789", "+60123456789"}, {"+60 12 345 6789", "+60123456789"}, {"011-2345 6789", "+601123456789"},
                {"03-2287 0011", "+60322870011"}, {"+65 9123 4567", null}, {"012-345", null}, {"12345678901234", null},
                {"abc", null}, {"  ", null}, {"", null}};
        for (String[] c : cases) {
            // The input serves as the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], presenter.validatePhoneNumber(c[0]));
        }
    }

    @Test
    public void emailsMustBeWholeAddresses() {
        // Opened with an explicit intent and no extras, since isValidEmail needs only a live
        // activity.
        ReturnOrderCreationDetailsActivity details = open(ReturnOrderCreationDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReturnOrderCreationDetailsActivity.class));
        // Plus signs, dots, underscores, hyphens and multi-level domains must all be accepted.
        for (String valid : new String[] {"nurul@mail.com", "nurul.huda+returns@mail.com.my", "a_b-c@x-y.co"}) {
            assertTrue(valid, details.isValidEmail(valid));
        }
        // Rejected: no @, no top-level domain, empty local part, a domain starting with a dot, a
        // space, and the empty string.
        for (String invalid : new String[] {"nurul", "nurul@mail", "@mail.com", "nurul@.com", "nurul huda@mail.com", ""}) {
            assertFalse(invalid, details.isValidEmail(invalid));
        }
    }

    private static Activity tapAndOpen(Activity activity, int id) {
        tap(activity, id);
        return open(awaitStarted(activity));
    }

    /** Clicks as a user's tap does (the click debounce is reset by the idled looper). */
    private static void tap(Activity activity, int id) {
        // Idling before the click lets work from the previous step finish; idling after runs what
        // the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the texts in the same order as the ids, so arrays can be compared directly.
     */
    private static String[] texts(Activity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(activity.findViewById(ids[i]));
        }
        return texts;
    }

    /** Taps Next and waits for the snackbar that says the message (the newest one is added last). */
    private static void assertSnackbar(Activity activity, String message) {
        // The wait is bounded at 50 steps of 100 ms, 5 seconds in all, and stops as soon as the
        // message matches.
        tap(activity, R.id.button_next);
        String shown = null;
        for (int i = 0; i < 50 && !message.equals(shown); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Passing null means the result is null when no snackbar text view is attached.
            shown = lastSnackbar(activity.getWindow().getDecorView(), null);
        }
        assertEquals(message, shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));  // the snackbar goes away
        // After four more seconds no snackbar text may remain, so the next call starts from a
        // clean screen.
        assertNull(lastSnackbar(activity.getWindow().getDecorView(), null));
    }

    /**
     * Depth-first search for a TextView with exactly the text; isShown also needs every ancestor
     * visible, so hidden dialog content does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(text(view))) {
            return true;
        }
        // The instanceof test in the loop condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The found value is threaded through the recursion, so a later match replaces an earlier one
     * and the last snackbar text in tree order wins.
     */
    private static String lastSnackbar(View view, String found) {
        // A matching view returns its text straight away, without searching its children.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return text(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = lastSnackbar(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
