// Stand-in for the missing part of the vendored material stepper (com.github.ixriria.
// materialstepper): the type of AbstractStep.mStepper. It holds one data Bundle per step, in the
// order the steps were added; the last one added is the current one.
package com.github.ixriria.materialstepper;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Stepper {

    private final List<Bundle> mStepData = new ArrayList<>();

    public void addStep(AbstractStep step) {
        step.setStepper(this);
        mStepData.add(new Bundle());
    }

    /** The data of the current (last added) step. */
    public Bundle getStepData() {
        return mStepData.get(mStepData.size() - 1);
    }

    public Bundle getStepDataFor(int step) {
        return mStepData.get(step);
    }
}
