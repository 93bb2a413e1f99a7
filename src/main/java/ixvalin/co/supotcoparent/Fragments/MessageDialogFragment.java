/*
 * Shows an incoming message in an alert whose positive button opens the chat screen. Both buttons
 * clear the message field afterwards. The text must be assigned to message before the dialog is
 * created.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ixvalin.co.supotcoparent.Activities.ChatActivity;
import ixvalin.co.supotcoparent.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Read once, when the dialog is built; changes made after that do not update a dialog already
     * showing.
     */
    public String message = "";

    /**
     * Clears the field after either button so a reused instance does not show the previous text.
     */
    private void resetMessage(){
        message = "";
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(R.string.message_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i("MessageDialog", "Opening chat");
                        // The chat screen is opened without extras; nothing about the shown
                        // message is passed on.
                        Intent i = new Intent(getActivity(), ChatActivity.class);
                        startActivity(i);
                        resetMessage();
                    }
                })
                .setNegativeButton(R.string.message_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resetMessage();
                    }
                }).setTitle(R.string.message_dialog_title);


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
