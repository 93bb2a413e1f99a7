/*
 * Collects first, last and display names as a required stepper step. The stepper asks nextIf
 * before it advances, and nextIf passes only when all three fields are non-empty; otherwise
 * error() supplies the message. onNext then writes the three texts into the stepper's shared step
 * data under the public key constants, and StepTwo reads them back by the same keys. The views are
 * bound in onCreateView, so onNext, nextIf and onSaveInstanceState depend on it having run.
 */
package ixvalin.co.supotcoparent.Fragments.CreateFamilyMemberSteps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.ixriria.materialstepper.AbstractStep;

import ixvalin.co.supotcoparent.R;

public class StepOne extends AbstractStep {

    EditText etFirstName;
    EditText etLastName;
    EditText etDisplayName;

    /**
     * These keys are shared with StepTwo and with the saved-state bundle, so changing a value
     * breaks the lookups there.
     */
    public static final String FIRST_NAME_KEY = "firstName";
    public static final String LAST_NAME_KEY = "lastName";
    public static final String DISPLAY_NAME_KEY = "displayName";

    private int i = 1;

    Boolean isValid = false;

    public StepOne() {
        //empty
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, while the EditText
        // references are rebound each time onCreateView runs.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_family_member_step_one, container, false);

        etFirstName = (EditText) v.findViewById(R.id.firstNameEditText);
        etLastName = (EditText) v.findViewById(R.id.lastNameEditText);
        etDisplayName = (EditText) v.findViewById(R.id.aliasEditText);

        return v;
    }

    @Override
    public String name() {
        return "User Details";
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public void onNext() {
        super.onNext();
        // Values are stored as typed and untrimmed, and nextIf has already required each one to be
        // non-empty.
        mStepper.getStepData().putString(FIRST_NAME_KEY, etFirstName.getText().toString());
        mStepper.getStepData().putString(LAST_NAME_KEY, etLastName.getText().toString());
        mStepper.getStepData().putString(DISPLAY_NAME_KEY, etDisplayName.getText().toString());
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        state.putString(FIRST_NAME_KEY, etFirstName.getText().toString());
        state.putString(LAST_NAME_KEY, etLastName.getText().toString());
        state.putString(DISPLAY_NAME_KEY, etDisplayName.getText().toString());
    }

    @Override
    public boolean nextIf() {
        return isValid();
    }

    private boolean isValid() {
        // A field holding only spaces counts as filled, because only the length is tested.
        return (etFirstName.getText().toString().length() > 0
                && etLastName.getText().toString().length() > 0
                && etDisplayName.getText().toString().length() > 0);

    }

    @Override
    public String error() {
        return "Please fill in all available fields.";
    }
}
