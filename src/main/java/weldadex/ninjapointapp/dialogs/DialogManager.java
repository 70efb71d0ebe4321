/*
 * Attaches an information dialog by putting header, message and type strings into its arguments
 * bundle and adding it in a fragment transaction. The two methods differ only in the type value
 * and the fragment tag. commitAllowingStateLoss lets the add go through even after the host has
 * saved its state, but the addition can then be lost if the activity is restored.
 */
package weldadex.ninjapointapp.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogManager
{
    public static void showInformation(DialogFragment dialogFragment, FragmentManager fragmentManager, String header, String message)
    {
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("message", message);
        // A null type makes InformationDialog close without calling its listener.
        args.putString("type", null);
        dialogFragment.setArguments(args);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(dialogFragment, "normalInformationTag");
        ft.commitAllowingStateLoss();
    }

    public static void showCompletionInformation(DialogFragment dialogFragment, FragmentManager fragmentManager, String header, String message, String type)
    {
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("message", message);
        args.putString("type", type);
        dialogFragment.setArguments(args);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(dialogFragment, "completionTag");
        ft.commitAllowingStateLoss();
    }

}
