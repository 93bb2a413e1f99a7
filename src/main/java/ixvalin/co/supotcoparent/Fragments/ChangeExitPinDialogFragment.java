/*
 * Builds an AlertDialog around an inflated layout with one EditText. The OK handler reads that
 * field, trims it and passes it to the listener set through setOnPinEnteredListener. The PIN is
 * only handed over, never stored here.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import ixvalin.co.supotcoparent.R;

/**
 * Asks for a member's new exit PIN. OK hands a non-empty PIN to the listener; Cancel only closes.
 */
public class ChangeExitPinDialogFragment extends DialogFragment {

    public interface onPinEnteredListener {
        void onPinEntered(String pin);
    }

    /**
     * Set from outside and not kept across re-creation, so a dialog rebuilt by the system has none
     * and OK then does nothing.
     */
    private onPinEnteredListener pinEnteredListener;
    private EditText etExitPin;

    /**
     * The system re-creates fragments through this no-argument constructor.
     */
    public ChangeExitPinDialogFragment() {
        //empty
    }

    public void setOnPinEnteredListener(onPinEnteredListener pinEnteredListener) {
        this.pinEnteredListener = pinEnteredListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null parent: the AlertDialog supplies the container once setView is called.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_exit_pin, null);
        etExitPin = (EditText) dialogView.findViewById(R.id.etExitPin);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Change exit PIN")
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimmed, so " 1234 " gives "1234" and a PIN of only spaces becomes
                        // empty; no digit or length check is made.
                        String pin = etExitPin.getText().toString().trim();
                        if (pin.length() > 0 && pinEnteredListener != null) {
                            pinEnteredListener.onPinEntered(pin);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //no action. just dismiss
                    }
                });
        return builder.create();
    }
}
