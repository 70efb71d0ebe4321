/*
 * Shows a non-cancelable yes/no confirmation whose message text is the fragment's tag, and reports
 * the choice to the host activity through Communicator together with that same tag, which lets one
 * activity tell several confirmations apart. The host activity must implement Communicator, or
 * onAttach throws ClassCastException.
 */
package weldadex.ninjapointapp.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import weldadex.ninjapointapp.R;

public class Dialog extends DialogFragment implements View.OnClickListener
{
    Communicator communicator;
    TextView dialogText;
    Button confirm, reject;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View view = inflater.inflate(R.layout.confirmation_dialog, null);

        dialogText = (TextView) view.findViewById(R.id.dialogText);
        confirm = (Button) view.findViewById(R.id.confirmButton);
        reject = (Button) view.findViewById(R.id.cancelButton);

        dialogText.setText(getTag());
        confirm.setText(R.string.confirmButton);
        reject.setText(R.string.cancelButton);

        confirm.setOnClickListener(this);
        reject.setOnClickListener(this);

        // Turning off cancel stops back presses and outside touches from closing the dialog
        // without a yes or no reaching the listener.
        this.setCancelable(false);

        return view;
    }

    public interface Communicator
    {
        void onDialogMessage(Boolean resultButton, String tag);
    }

    @Override
    public void onClick(View view)
    {
        // confirm button clicked
        if (view.getId() == R.id.confirmButton)
        {
            confirm.getBackground();
            communicator.onDialogMessage(true, getTag());
            this.dismiss();
        }
        // cancel button clicked
        else
            {
            reject.getBackground();

            // The listener hears the answer before dismiss() runs, so the host can act while the
            // dialog is still attached.
            communicator.onDialogMessage(false, getTag());
            this.dismiss();
        }
    }
}
