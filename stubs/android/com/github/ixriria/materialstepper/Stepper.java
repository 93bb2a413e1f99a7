// Stand-in for the missing part of the vendored material stepper (com.github.ixriria.
// materialstepper): the type of AbstractStep.mStepper, holding one data Bundle per step; the last is
// the current one. Nothing in the app hosts the steps, so none is ever added.
package com.github.ixriria.materialstepper;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Stepper {

    private final List<Bundle> mStepData = new ArrayList<>();

    /** The data of the current (last added) step. */
    public Bundle getStepData() {
        return mStepData.get(mStepData.size() - 1);
    }

    public Bundle getStepDataFor(int step) {
        return mStepData.get(step);
    }
}
