/*
 * Lists the tracking ids of orders that failed lodge-in, with their count, in a non-cancelable
 * dialog whose okay action notifies the host and then closes. Create it with newInstance, which
 * reduces the orders to tracking ids and stores them in the arguments so they survive fragment
 * recreation. onCreateDialog reads the ids back, sorts them and builds the text. The host context
 * must implement LodgeInFailureDialogListener, or onAttach throws.
 */
package weldadex.ninjapointapp.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.models.Order;

public class LogdeInFailureDialog extends DialogFragment {
    private LodgeInFailureDialogListener listener;

    public interface LodgeInFailureDialogListener {
        void onFinishDialog();
    }

    @BindView(R.id.text_order_count)
    TextView mTextOrderCount;
    @BindView(R.id.text_tracking_id_list)
    TextView mTextTrackingIdList;
    @BindString(R.string.lodgein_failure_count)
    String resStringFailureCount;

    @OnClick(R.id.text_action_okay)
    void onClickOkay() {
        listener.onFinishDialog();
        dismiss();
    }

    /**
     * Ids are kept in input order, so orders with ids B2 and A1 give [B2, A1], and sorting waits
     * until display. An empty list shows a count of zero and no lines, and a null list throws when
     * the loop iterates it.
     */
    public static LogdeInFailureDialog newInstance(final List<Order> failedOrders) {
        List<String> failedTrackingIds = new ArrayList<>();
        for (Order order : failedOrders) {
            failedTrackingIds.add(order.getTrackingId());
        }
        LogdeInFailureDialog logdeInFailureDialog = new LogdeInFailureDialog();
        Bundle args = new Bundle();
        // The cast holds because failedTrackingIds is built as an ArrayList just above.
        args.putStringArrayList("failedTrackingIds", (ArrayList<String>) failedTrackingIds);
        logdeInFailureDialog.setArguments(args);
        return logdeInFailureDialog;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            listener = (LodgeInFailureDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LodgeInFailureDialogListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public android.app.Dialog onCreateDialog(final Bundle savedInstanceState) {
        String trackingIdText = "";
        List<String> trackingIds = getArguments().getStringArrayList("failedTrackingIds");
        // A missing key gives null, which is treated as an empty list.
        if (trackingIds == null) {
            trackingIds = new ArrayList<>();
        }
        // String.compareTo orders by UTF-16 code unit, so "Z1" sorts before "a1" and "10" before
        // "9".
        Collections.sort(trackingIds, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // Each id becomes its own line, a dash and a space before it and a newline after it, so
        // [A1, B2] gives two lines in that order.
        for (String trackingId : trackingIds) {
            trackingIdText += " - " + trackingId + "\n";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_lodge_in_failure, null);
        builder.setView(rootView);
        ButterKnife.bind(this, rootView);

        // The count is the list's size, so two failed orders put 2 into the resource's format
        // string.
        mTextOrderCount.setText(String.format(resStringFailureCount, trackingIds.size()));
        mTextTrackingIdList.setText(trackingIdText);
        // ScrollingMovementMethod lets the text view scroll by itself when the list is taller than
        // the view.
        mTextTrackingIdList.setMovementMethod(new ScrollingMovementMethod());

        return builder.create();
    }
}
