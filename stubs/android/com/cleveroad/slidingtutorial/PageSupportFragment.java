// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): one page of a
// TutorialSupportFragment; it shows its layout and names the views that move while it is swiped.
package com.cleveroad.slidingtutorial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageSupportFragment extends Fragment {

    protected abstract int getLayoutResId();

    @NonNull
    protected abstract TransformItem[] getTransformItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * Moves this page's transform items for a page offset from -1 (one page to the left) to 1.
     */
    void transformPage(View page, float position) {
        for (TransformItem item : getTransformItems()) {
            View view = page.findViewById(item.getViewResId());
            if (view == null) {
                continue;
            }
            float shift = position * page.getWidth() * item.getShiftCoefficient();
            view.setTranslationX(item.getDirection() == Direction.LEFT_TO_RIGHT ? -shift : shift);
        }
    }
}
