// Stand-in for the missing part of the vendored material stepper (com.github.ixriria.
// materialstepper): one step, a support Fragment whose mStepper keeps one data Bundle per step.
package com.github.ixriria.materialstepper;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class AbstractStep extends Fragment {

    protected Stepper mStepper;

    public abstract String name();

    public boolean isOptional() {
        return false;
    }

    /** Whether the user may go on to the next step. */
    public boolean nextIf() {
        return true;
    }

    /** Why nextIf refused. */
    public String error() {
        return "";
    }

    /** Called when the user goes on from this step; subclasses save their data here. */
    public void onNext() {
    }

    public Bundle getStepDataFor(int step) {
        return mStepper.getStepDataFor(step);
    }
}
