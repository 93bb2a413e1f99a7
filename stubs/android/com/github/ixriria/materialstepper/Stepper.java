// Stand-in for the missing part of the vendored material stepper (com.github.ixriria.
// materialstepper): the type of AbstractStep.mStepper. It holds the steps in order, the current
// one, and one data Bundle per step.
package com.github.ixriria.materialstepper;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Stepper {

    private final List<AbstractStep> mSteps = new ArrayList<>();
    private final List<Bundle> mStepData = new ArrayList<>();
    private int mCurrentStep;

    public void addStep(AbstractStep step) {
        step.setStepper(this);
        mSteps.add(step);
        mStepData.add(new Bundle());
    }

    /**
     * Goes on from the current step if its nextIf allows it, after its onNext; returns false
     * (the step's error() tells why) otherwise.
     */
    public boolean next() {
        AbstractStep step = mSteps.get(mCurrentStep);
        if (!step.nextIf()) {
            return false;
        }
        step.onNext();
        if (mCurrentStep < mSteps.size() - 1) {
            mCurrentStep++;
        }
        return true;
    }

    /** The current step's data. */
    public Bundle getStepData() {
        return mStepData.get(mCurrentStep);
    }

    public Bundle getStepDataFor(int step) {
        return mStepData.get(step);
    }
}
