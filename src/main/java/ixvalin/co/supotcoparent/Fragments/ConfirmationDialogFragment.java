/*
 * Shows a message in an AlertDialog with Yes and No buttons. The text goes in through newInstance
 * as a fragment argument and is read back in onCreateDialog; the reaction goes in through
 * setConfirmationListener.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Yes/No dialog around a message. Yes calls the listener's onConfirm; No only closes it.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    public interface ConfirmationListener {
        void onConfirm();
    }

    private ConfirmationListener confirmationListener;

    /**
     * Used by newInstance and by the system when it re-creates the fragment; build through
     * newInstance, since onCreateDialog reads the message argument.
     */
    public ConfirmationDialogFragment() {
        //empty
    }

    /**
     * The message rides in the arguments Bundle, so it survives re-creation; the listener does
     * not.
     */
    public static ConfirmationDialogFragment newInstance(String message) {
        ConfirmationDialogFragment f = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    public void setConfirmationListener(ConfirmationListener confirmationListener) {
        this.confirmationListener = confirmationListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no listener set, Yes only closes the dialog.
                        if (confirmationListener != null) {
                            confirmationListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //no action. just dismiss
                    }
                });
        return builder.create();
    }
}
