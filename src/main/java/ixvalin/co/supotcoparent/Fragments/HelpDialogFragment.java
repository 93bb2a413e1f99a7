/*
 * Shows a non-cancelable alert when a family member asks for help, using a caller-set message or
 * "Help Needed!" by default. The locate button opens the map centered on the member id taken from
 * the "helpKey" argument. The call button only logs. Both the locate and dismiss buttons post
 * HelpDialogDismissedEvent on the shared bus, and onDismiss posts it again on every dismissal.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import ixvalin.co.supotcoparent.Activities.LocateMapActivity;
import ixvalin.co.supotcoparent.Events.HelpDialogDismissedEvent;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.R;

public class HelpDialogFragment extends DialogFragment {

    /**
     * Fetched lazily from BusProvider on first use and then reused.
     */
    private EventBus mBus;

    /**
     * Must be set before the dialog is created; a null value falls back to the default text.
     */
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold "helpKey". Its value is forwarded to the map screen as
        // "helpCenter".
        final String groupMemberID = getArguments().getString("helpKey");
        if (message == null) {
            message = "Help Needed!"; //default message
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Together with setCanceledOnTouchOutside(false), back presses and outside taps cannot
        // close the alert, so the user has to pick a button.
        builder.setCancelable(false);
        builder.setMessage(message)
                .setNeutralButton(R.string.help_positive_call, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i("HelpDialog", "Calling...");
                    }
                })
                .setPositiveButton(R.string.help_positive_locate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i("HelpDialog", "Locating...");
                        Intent i = new Intent(getActivity(), LocateMapActivity.class);
                        i.putExtra("helpCenter", groupMemberID);
                        startActivity(i);
                        getBus().post(new HelpDialogDismissedEvent());
                    }
                })
                .setNegativeButton(R.string.help_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getBus().post(new HelpDialogDismissedEvent());
                    }
                });
        // Create the AlertDialog object and return it
        AlertDialog diag = builder.create();
        diag.setCanceledOnTouchOutside(false);
        return diag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, button-driven ones included, so listeners hear about each
        // close.
        getBus().post( new HelpDialogDismissedEvent());
    }

    private EventBus getBus() {
        if (mBus == null) {
            mBus = BusProvider.getInstance();
        }
        return mBus;
    }


}
