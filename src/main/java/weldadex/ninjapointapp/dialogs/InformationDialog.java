/*
 * Builds a non-cancelable alert dialog from the header, message and type in its arguments, and on
 * the proceed click calls back the host before dismissing. The type selects the callback: lodgeIn,
 * collection or returnOrderCreation each call their own listener method, and null or any other
 * value only dismisses. The listener is set only when the host activity's class name is one of
 * three listed screens, so a non-null type has to come from one of those screens.
 */
package weldadex.ninjapointapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weldadex.ninjapointapp.R;

public class InformationDialog extends DialogFragment {
    private String header;
    private String message;
    private String type;

    @BindView(R.id.text_view_information_header)
    TextView mTextViewHeader;

    @BindView(R.id.text_view_information_message)
    TextView mTextViewMessage;

    @BindView(R.id.button_proceed)
    LinearLayout mButtonProceed;

    private InformationDialogListener mListener;

    public interface InformationDialogListener {
        void finishLodgeIn();
        void finishCollection();
        void finishReturnOrderCreation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Matches the running activity's class name against three fixed strings; if one of
            // those activities is renamed or moved, its literal here must change too, or the
            // listener stays unset.
            if(getActivity().getComponentName().getClassName().equals("weldadex.ninjapointapp.activities.LodgeInSignatureActivity")
                    || getActivity().getComponentName().getClassName().equals("weldadex.ninjapointapp.activities.SignatureActivity")
                    || getActivity().getComponentName().getClassName().equals("weldadex.ninjapointapp.activities.HomeActivity")) {
                mListener = (InformationDialogListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement InformationDialogListener");
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_information, null);
        builder.setView(rootView);
        // Binding has to come after inflation and before the setText calls below, because the view
        // fields stay null until bind runs.
        ButterKnife.bind(this, rootView);
        setCancelable(false);

        // getArguments() must not be null here; both DialogManager methods set arguments before
        // adding the dialog.
        header = getArguments().getString("header");
        message = getArguments().getString("message");
        if(getArguments().getString("type") != null) {
            type = getArguments().getString("type");
        } else {
            type = null;
        }

        mTextViewHeader.setText(header);
        mTextViewMessage.setText(message);

        mButtonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if(type.equals("lodgeIn")) {
                        mListener.finishLodgeIn();
                    } else if(type.equals("collection")) {
                        mListener.finishCollection();
                    } else if(type.equals("returnOrderCreation")) {
                        mListener.finishReturnOrderCreation();
                    }
                }
                dismiss();
            }
        });

        return builder.create();
    }
}
