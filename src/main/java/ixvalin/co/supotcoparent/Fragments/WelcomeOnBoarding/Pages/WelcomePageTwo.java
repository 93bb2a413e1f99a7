/*
 * Second welcome page, which the tutorial base class builds from its layout id alone; the page
 * supplies only three parallax layers.
 */
package ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages;

import android.support.annotation.NonNull;

import com.cleveroad.slidingtutorial.Direction;
import com.cleveroad.slidingtutorial.PageSupportFragment;
import com.cleveroad.slidingtutorial.TransformItem;

import ixvalin.co.supotcoparent.R;

public class WelcomePageTwo extends PageSupportFragment {



    @Override
    protected int getLayoutResId() {
        return R.layout.welcome_onboard_page_2;
    }

    @NonNull
    @Override
    protected TransformItem[] getTransformItems() {

        // The two fish layers move in opposite directions with coefficients 1 and 0.8, and the
        // phone layer uses 0, so the layers travel at different rates during a swipe.
        final TransformItem transformItem = TransformItem.create(R.id.onboarding_fish_right, Direction.LEFT_TO_RIGHT, 1f);
        final TransformItem transformItem2 = TransformItem.create(R.id.onboarding_fish_left, Direction.RIGHT_TO_LEFT, 0.8f);
        final TransformItem transformItem3 = TransformItem.create(R.id.onboarding_phone_layer, Direction.RIGHT_TO_LEFT, 0f);
        return new TransformItem[]{transformItem, transformItem2, transformItem3};
    }

}
