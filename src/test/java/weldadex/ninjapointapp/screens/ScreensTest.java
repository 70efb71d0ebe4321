/*
 * Smoke tests that each screen opens from the intent its caller builds and does not finish at
 * once. The first test resolves the launcher intent and checks the login fields, hint, password
 * input type and version label. The second logs in and walks the lodge-in, collection, driver and
 * return-order screens, reading verification codes from the API object where a screen needs them.
 * click taps a view and returns the next started intent. opened checks that the intent targets the
 * expected class, then launches it and asserts it is not finishing.
 */
package weldadex.ninjapointapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import weldadex.ninjapointapp.AppTestBase;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.activities.AcceptParcelActivity;
import weldadex.ninjapointapp.activities.HomeActivity;
import weldadex.ninjapointapp.activities.LodgeInSignatureActivity;
import weldadex.ninjapointapp.activities.LodgedListActivity;
import weldadex.ninjapointapp.activities.LoginActivity;
import weldadex.ninjapointapp.activities.MultiParcelReviewActivity;
import weldadex.ninjapointapp.activities.PickupVerificationActivity;
import weldadex.ninjapointapp.activities.ReviewActivity;
import weldadex.ninjapointapp.activities.ScanActivity;
import weldadex.ninjapointapp.activities.SignatureActivity;
import weldadex.ninjapointapp.activities.SizeActivity;
import weldadex.ninjapointapp.activities.SmsConfirmationActivity;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.views.activities.ParcelFromCustomerOptionActivity;
import weldadex.ninjapointapp.views.activities.ReturnOrderConfirmationActivity;
import weldadex.ninjapointapp.views.activities.ReturnOrderCreationDetailsActivity;
import weldadex.ninjapointapp.views.activities.ShipperSelectionActivity;
import weldadex.ninjapointapp.views.activities.StampAssociationActivity;

public class ScreensTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreenWithItsFieldsAndVersion() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to LoginActivity, so this checks the launcher
        // entry as well as the screen.
        LoginActivity login = opened(launch, LoginActivity.class);

        EditText user = (EditText) login.findViewById(R.id.login_username_editText);
        EditText password = (EditText) login.findViewById(R.id.login_password_editText);
        assertTrue(user.isShown() && password.isShown() && login.findViewById(R.id.login_button).isShown());
        assertEquals("", user.getText().toString());
        assertEquals(app.getString(R.string.hint_username), user.getHint().toString());
        // TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128) gives 129, a masked
        // text field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        // The version label reads 7.2, the version the update tests compare against.
        assertEquals("7.2", text(login, R.id.app_version_string));
    }

    @Test
    public void everyScreenOpensWithTheExtrasItsCallersGive() throws Exception {
        // The scanner screen is reached below, so camera permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = logIn();
        assertEquals("Ninja Point Bangsar", text(home, R.id.distribution_point_name));

        // Lodge-in: option screen, scanner, review of the scanned parcels, scanner again, signature.
        Activity option = opened(click(home, R.id.linear_layout_lodgein_container), ParcelFromCustomerOptionActivity.class);
        ScanActivity scan = opened(click(option, R.id.linear_layout_drop_off_parcel_for_delivery), ScanActivity.class);
        // No parcel has been scanned yet, so the counter starts at 0.
        assertEquals("0", text(scan, R.id.parcel_count_text));
        ((EditText) scan.findViewById(R.id.manual_edit_text)).setText("NVMYSND0006");
        // Submitting one tracking id by hand opens the multi-parcel review with a count of 1.
        MultiParcelReviewActivity review = opened(click(scan, R.id.manual_submit_button), MultiParcelReviewActivity.class);
        assertEquals("1", text(review, R.id.parcel_count_text));
        // Add more returns to the scanner, which keeps the count of 1.
        assertEquals("1", text(opened(click(review, R.id.button_add_more), ScanActivity.class), R.id.parcel_count_text));
        // Checkout is tapped on the review screen itself, which is still open.
        opened(click(review, R.id.button_checkout), LodgeInSignatureActivity.class);

        // The single-order review (ScanActivity.startReviewActivity) and the size screen (no
        // caller: the extras it reads).
        Order stored = database(home).getOrderDao().queryForEq("trackingId", "NVMYSND0006").get(0);
        // The order saved by the scan is looked up by tracking id, and its database id is passed
        // as the orderId extra.
        ReviewActivity single = opened(new Intent(scan, ReviewActivity.class).putExtra("orderId", stored.getId()), ReviewActivity.class);
        assertEquals("Ahmad Faizal", text(single, R.id.sender_name_text_id));
        // PARCEL_COUNT is passed as the string "1", not an int.
        SizeActivity size = opened(new Intent(scan, SizeActivity.class).putExtra("scan", "NVMYSND0006").putExtra("PARCEL_COUNT", "1"), SizeActivity.class);
        assertEquals("1", text(size, R.id.parcel_count_text));

        // Collection: the list of parcels waiting, the SMS code, the signature.
        LodgedListActivity lodged = opened(click(home, R.id.linear_layout_collection_container), LodgedListActivity.class);
        RecyclerView rows = (RecyclerView) lodged.findViewById(R.id.lodged_list_recycler_view);
        // Rows arrive asynchronously; the first row is tapped once one exists.
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        SmsConfirmationActivity sms = opened(awaitStarted(lodged), SmsConfirmationActivity.class);
        // The tracking id is displayed with spaces; removing them gives the key api.order uses.
        String trackingId = text(sms, R.id.sms_confirmation_tracking_id).replace(" ", "");
        String code = api.order(trackingId).get("verification_code").getAsString();
        // Each digit taps the view whose id is named dial plus that digit, found at runtime
        // through getIdentifier; digit 4, for example, taps R.id.dial4.
        for (char digit : code.toCharArray()) {
            sms.findViewById(sms.getResources().getIdentifier("dial" + digit, "id", sms.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        }
        // The screen ignores a tap within a second of uptime; a device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignatureActivity signature = opened(click(sms, R.id.dialdone), SignatureActivity.class);
        // The signature screen must show the same name the SMS screen showed.
        assertEquals(text(sms, R.id.sms_confirmation_name), text(signature, R.id.confirmation_name));

        // Drivers: reservation codes to give parcels, route passwords to take them.
        PickupVerificationActivity pickup = opened(click(home, R.id.linear_layout_give_to_driver_container), PickupVerificationActivity.class);
        // The pickup list needs one entry and the accept list two; count returns -1 until the list
        // has an adapter, which keeps the wait going.
        await(() -> count(pickup) == 1);
        AcceptParcelActivity accept = opened(click(home, R.id.linear_layout_receive_from_driver_container), AcceptParcelActivity.class);
        await(() -> count(accept) == 2);

        // Return order: shipper and reference, sender details, stamp, confirmation.
        ShipperSelectionActivity shipper = opened(click(option, R.id.linear_layout_create_return_order), ShipperSelectionActivity.class);
        // The spinner is read as an AdapterView so its entry count can be awaited.
        AdapterView<?> shippers = (AdapterView<?>) shipper.findViewById(R.id.spinner_return_shipper);
        await(() -> shippers.getCount() == 2);
        ((EditText) shipper.findViewById(R.id.edit_text_order_reference_input)).setText("SHP-REF-1");
        ReturnOrderCreationDetailsActivity details = opened(click(shipper, R.id.button_next), ReturnOrderCreationDetailsActivity.class);
        ((EditText) details.findViewById(R.id.edit_text_name_input)).setText("Lim Mei Ling");
        ((EditText) details.findViewById(R.id.edit_text_mobile_number_input)).setText("0129990005");
        StampAssociationActivity stamp = opened(click(details, R.id.button_next), StampAssociationActivity.class);
        ((EditText) stamp.findViewById(R.id.edit_text_tracking_id_input)).setText("NVMYRTN0001");
        // A plain click without idling is enough here, because awaitStarted waits for the started
        // intent.
        stamp.findViewById(R.id.button_next).performClick();
        ReturnOrderConfirmationActivity confirmation = opened(awaitStarted(stamp), ReturnOrderConfirmationActivity.class);
        // With no shipper chosen, the spinner's first entry becomes the recipient.
        assertEquals("Shopee MY", text(confirmation, R.id.text_view_recipient));
        assertEquals("SHP-REF-1", text(confirmation, R.id.text_view_shipper_ref));
        // The tracking id entered in upper case is shown unchanged.
        assertEquals("NVMYRTN0001", text(confirmation, R.id.text_view_weldadex_id));
    }

    /**
     * Returns the intent the tap started, failing if none appears.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return awaitStarted(activity);
    }

    private static <T extends Activity> T opened(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = open(intent);
        // A screen that finishes itself while being created, for instance on a missing extra,
        // fails here with its class name as the message.
        assertFalse(type.getSimpleName(), activity.isFinishing());
        return activity;
    }

    /**
     * Returns -1 when the view is absent, is not an AdapterView or has no adapter yet; otherwise
     * it returns the adapter's count.
     */
    private static int count(Activity activity) {
        View list = activity.findViewById(R.id.list_view_route_passwords);
        return list instanceof AdapterView && ((AdapterView<?>) list).getAdapter() != null
                ? ((AdapterView<?>) list).getAdapter().getCount() : -1;
    }
}
