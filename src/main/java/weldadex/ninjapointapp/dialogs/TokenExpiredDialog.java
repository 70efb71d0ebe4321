/*
 * Shows a non-cancelable notice with one button that calls forceLogout on the host activity and
 * then closes. onAttach requires the host to implement TokenExpiredDialogListener and rethrows the
 * cast failure with a readable message, so the click handler can rely on mListener being set.
 */
package weldadex.ninjapointapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import weldadex.ninjapointapp.R;

public class TokenExpiredDialog extends DialogFragment {

    @BindView(R.id.button_proceed_to_force_logout)
    LinearLayout mButtonForceLogout;

    private TokenExpiredDialogListener mListener;

    public interface TokenExpiredDialogListener {
        void forceLogout();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (TokenExpiredDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TokenExpiredDialogListener");
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_token_expired, null);
        builder.setView(rootView);
        ButterKnife.bind(this, rootView);
        // With cancel turned off, back presses and outside touches do not close the notice, so the
        // user leaves through the logout button.
        setCancelable(false);

        mButtonForceLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forceLogout runs before dismiss, so the host acts while the dialog is still
                // attached.
                mListener.forceLogout();
                dismiss();
            }
        });

        return builder.create();
    }
}
