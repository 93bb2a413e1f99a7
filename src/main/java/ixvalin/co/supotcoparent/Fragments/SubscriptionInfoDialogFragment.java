/*
 * Shows a non-cancelable subscription notice built from the arguments that newInstance packs:
 * title, message, an optional link, optional positive-button text and a dialog type. The type
 * picks the negative-side buttons: TYPE_FINAL gets Retry and Exit, and any other value, including
 * null, gets a plain Close. Buttons that must not dismiss the dialog are built with null listeners
 * and then given View click listeners in the show listener, which replaces the AlertDialog's
 * built-in dismiss. Retry posts a subscription-status event for the primary group on the shared
 * bus. The positive button opens the link when both the link and the button text are supplied.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;

import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.Pubnub.MainThreadBus;
import ixvalin.co.supotcoparent.Utils.AccountHandler;

public class SubscriptionInfoDialogFragment extends DialogFragment {

    private MainThreadBus mBus;
    private AccountHandler accountHandler;

    /**
     * TYPE_FINAL keeps the dialog up with Retry and Exit, while TYPE_NORMAL offers only Close.
     */
    public enum SUB_DIALOG_TYPE {
        TYPE_FINAL,
        TYPE_NORMAL
    }

    public SubscriptionInfoDialogFragment() {
        //empty
    }

    /**
     * Any of the strings may be null, and a null link together with null button text yields a
     * plain OK button.
     */
    public static SubscriptionInfoDialogFragment newInstance(SUB_DIALOG_TYPE dialogType, String positiveBtnText, String link_url, String title, String message) {

        SubscriptionInfoDialogFragment f = new SubscriptionInfoDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);
        args.putString("supotco_link", link_url);
        args.putString("pos_button_text", positiveBtnText);
        args.putSerializable("dialog_type", dialogType);

        f.setArguments(args);

        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Bundle mArgs = getArguments();
        // The application reference and account handler are set here, before the Retry handler
        // that needs the primary group id can be clicked.
        MyApplication.mMyApp = (MyApplication) getActivity().getApplication();
        accountHandler = new AccountHandler(MyApplication.mMyApp.realmConfiguration);


       final SUB_DIALOG_TYPE dialogType = (SUB_DIALOG_TYPE) mArgs.getSerializable("dialog_type");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(mArgs.getString("title"))
                .setMessage(mArgs.getString("msg"));

        if (dialogType != null && dialogType.equals(SUB_DIALOG_TYPE.TYPE_FINAL)) {
            builder.setNegativeButton("Retry", null);
            builder.setNeutralButton("Exit", null);
        } else {
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //no action. just dismiss
                }
            });
        }

        // OK gets a dismissing listener only when both values are null. If just one is null, the
        // button shows pos_button_text and still dismisses by default, because the show listener
        // below wires the link only when both are present.
        if (mArgs.getString("supotco_link") == null && mArgs.getString("pos_button_text") == null) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    //no action. just dismiss
                }
            });
        } else {
            // The listener is left null so that onShow can attach one that opens the link without
            // closing the dialog.
            builder.setPositiveButton(mArgs.getString("pos_button_text"), null);
        }

        builder.setCancelable(false);

        // Create the AlertDialog object and return it
        AlertDialog diag = builder.create();
        diag.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // Attaching a View listener here overrides the dialog's own handler, so Exit sends
                // the task to the background while the dialog stays in place.
                if (dialogType != null && dialogType.equals(SUB_DIALOG_TYPE.TYPE_FINAL)) {
                    Button exitBtn = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEUTRAL);
                    exitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getActivity().moveTaskToBack(true);

                        }
                    });
                }

                if (dialogType != null && dialogType.equals(SUB_DIALOG_TYPE.TYPE_FINAL)) {
                    Button retryBtn = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
                    retryBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The primary group is looked up at click time, and the dialog stays
                            // open so the user can press Retry again.
                            getBus().post(new GetSubStatusForMemberEvent(false, accountHandler.getPrimaryGroup().getId()));

                        }
                    });
                }

                if (mArgs.getString("supotco_link") != null && mArgs.getString("pos_button_text") != null) {

                    Button plansButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                    plansButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String url = mArgs.getString("supotco_link");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);

                        }
                    });

                }
            }
        });

        // Both the fragment and the dialog are made non-cancelable, so back presses and outside
        // touches do not close it; only the buttons do.
        setCancelable(false);

        diag.setCanceledOnTouchOutside(false);

        // let touches outside reach the windows behind and don't dim them
        final Window window = diag.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return diag;
    }

    /**
     * The bus is cached after the first call, so all posts go through the same instance.
     */
    public EventBus getBus() {
        if (mBus == null) {
            mBus = BusProvider.getInstance();
        }
        return mBus;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Dismisses and removes any dialog already registered under the tag before showing this one,
     * so at most one copy with that tag is on screen. The removal transaction is committed first,
     * and then super.show adds this fragment in its own transaction.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);

        if (prev != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);
        transaction.commit();

        super.show(manager, tag);
    }
}
