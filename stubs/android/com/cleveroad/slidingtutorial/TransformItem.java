// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): one view of a page
// that moves at its own speed (shift coefficient) while the page is swiped, for a parallax effect.
package com.cleveroad.slidingtutorial;

public class TransformItem {

    private final int mViewResId;
    private final Direction mDirection;
    private final float mShiftCoefficient;

    private TransformItem(int viewResId, Direction direction, float shiftCoefficient) {
        mViewResId = viewResId;
        mDirection = direction;
        mShiftCoefficient = shiftCoefficient;
    }

    public static TransformItem create(int viewResId, Direction direction, float shiftCoefficient) {
        return new TransformItem(viewResId, direction, shiftCoefficient);
    }

    int getViewResId() {
        return mViewResId;
    }

    Direction getDirection() {
        return mDirection;
    }

    float getShiftCoefficient() {
        return mShiftCoefficient;
    }
}
