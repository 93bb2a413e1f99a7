/*
 * Lets the user pick a daily allowance as hours and minutes and posts the total in seconds on the
 * shared event bus. newInstance splits a starting allowance in seconds into hour and minute values
 * via calculateStartsTimes and stores them as arguments. onCreateDialog reads them back to preset
 * the two number pickers. Save converts the picked values back to seconds and posts a
 * TimeoutSelectDialogSaveEvent, and Cancel only closes the dialog.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ixvalin.co.supotcoparent.Events.TimeoutSelectDialogSaveEvent;
import ixvalin.co.supotcoparent.Pubnub.BusProvider;
import ixvalin.co.supotcoparent.R;

public class TimeoutSelectDialogFragment extends DialogFragment {

    private EventBus mBus;

    public TimeoutSelectDialogFragment() {
        //empty
    }

    /**
     * secondsAllowance is unboxed when passed to calculateStartsTimes, so it must not be null.
     */
    public static TimeoutSelectDialogFragment newInstance(Integer secondsAllowance) {

        TimeoutSelectDialogFragment f = new TimeoutSelectDialogFragment();

        int[] startTimes = calculateStartsTimes(secondsAllowance);

        Bundle args = new Bundle();
        args.putInt("startHour", startTimes[0]);
        args.putInt("startMinute", startTimes[1]);

        f.setArguments(args);

        return f;
    }

    /**
     * Returns {hours, minutes} of the duration, dropping whole days and leftover seconds. For
     * example, 5400 gives {1, 30}, and 90061 (1 day, 1 hour, 1 minute, 1 second) gives {1, 1}.
     */
    public static int[] calculateStartsTimes(int convertSeconds) {
        final int[] intArray = new int[2];

        int day = (int) TimeUnit.SECONDS.toDays(convertSeconds);
        // Subtracting whole days keeps hours in 0..23, and minutes are likewise the remainder left
        // after whole hours.
        long hours = TimeUnit.SECONDS.toHours(convertSeconds) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(convertSeconds) - (TimeUnit.SECONDS.toHours(convertSeconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(convertSeconds) - (TimeUnit.SECONDS.toMinutes(convertSeconds) * 60);

        intArray[0] = (int) hours;
        intArray[1] = (int) minute;

        System.out.println("Day " + day + " Hour " + hours + " Minute " + minute + " Seconds " + second);

        return intArray;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle mArgs = getArguments();

        final int startHour = mArgs.getInt("startHour");
        final int startMinute = mArgs.getInt("startMinute");

        // Use the Builder class for convenient dialog construction
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflate the layout for this fragment
        final View dialogLayout = inflater.inflate(R.layout.dialog_select_timeout, null);

        final MaterialNumberPicker pickerHours = (MaterialNumberPicker) dialogLayout.findViewById(R.id.pickerHours);
        pickerHours.setBackgroundColor(Color.TRANSPARENT);

        final MaterialNumberPicker pickerMinutes = (MaterialNumberPicker) dialogLayout.findViewById(R.id.pickerMinutes);
        pickerMinutes.setBackgroundColor(Color.TRANSPARENT);

        pickerHours.setValue(startHour);
        pickerMinutes.setValue(startMinute);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(dialogLayout)
                .setTitle("Set daily media allowance for timed apps")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Convert the picked hours and minutes to seconds and post the total
                        Integer selectedHoursSeconds = pickerHours.getValue() * 60 * 60;
                        Integer selectedMinutesSeconds = pickerMinutes.getValue() * 60;
                        // For example, 2 hours and 15 minutes give 7200 + 900 = 8100 seconds
                        // posted.
                        Integer totalAllowedSeconds = selectedHoursSeconds + selectedMinutesSeconds;
                        getBus().post(new TimeoutSelectDialogSaveEvent(totalAllowedSeconds));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The bus is fetched lazily from BusProvider and reused for later posts.
     */
    private EventBus getBus() {
        if (mBus == null) {
            mBus = BusProvider.getInstance();
        }
        return mBus;
    }
}
