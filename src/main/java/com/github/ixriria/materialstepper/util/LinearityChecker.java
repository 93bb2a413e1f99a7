package com.github.ixriria.materialstepper.util;

import java.util.ArrayList;

/**
 * Tracks a done flag per step, one slot per step in order; every index must lie within the count
 * given at construction.
 */
public class LinearityChecker {

    public ArrayList<Boolean> mDone = new ArrayList<>();

    public LinearityChecker(int count) {
        // Post-decrement runs the body exactly count times; zero or negative count leaves the list
        // empty.
        while (count-->0)
            mDone.add(false);
    }



    public boolean isDone(int index) {

        // Throws for an index outside the list rather than returning false.
        return mDone.get(index);
    }

    // Marks the step preceding the given index as done (the first step for index 0).
    public void setDone(int index) {
        mDone.set((index > 0) ? index - 1 : 0, true);
    }

    // Whether the step preceding the given one is done (the first step for index 0).
    public boolean beforeDone(int current) {

        return (current > 0) ? mDone.get(current - 1) : mDone.get(0);
    }

}
