/*
 * Shows a two-button prompt that cannot be cancelled: the yes button asks the hosting activity to
 * run its token refresh, and the no button asks it to force a logout. Each button closes the
 * dialog after the call. onAttach stores the activity as the listener before onCreateDialog wires
 * the buttons to it.
 */
package weldadex.ninjapointapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import weldadex.ninjapointapp.R;

public class TokenExpiringDialog extends DialogFragment {
    /**
     * The host activity must implement both methods. The dialog calls exactly one of them per tap,
     * then dismisses itself.
     */
    public interface TokenExpiringDialogListener {
        void executeTokenRefreshService();

        void forceLogout();
    }

    private TokenExpiringDialogListener mListener;

    @BindView(R.id.button_yes)
    LinearLayout mButtonYes;

    @BindView(R.id.button_no)
    LinearLayout mButtonNo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrowing with the activity's name makes a host that lacks the listener fail at attach
        // time, before any button can be tapped.
        try {
            mListener = (TokenExpiringDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TokenExpiringDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_refresh_token, null);
        builder.setView(view);
        // Binding must come after inflation and before the click listeners below are set, because
        // mButtonYes and mButtonNo stay null until then.
        ButterKnife.bind(this, view);
        // With cancelling off, a back press or an outside tap does not close the dialog, so one of
        // the two buttons is the only way out.
        setCancelable(false);

        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.executeTokenRefreshService();
                dismiss();
            }
        });

        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.forceLogout();
                dismiss();
            }
        });

        return builder.create();
    }
}
