package ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages;

import android.support.annotation.NonNull;

import com.cleveroad.slidingtutorial.Direction;
import com.cleveroad.slidingtutorial.PageSupportFragment;
import com.cleveroad.slidingtutorial.TransformItem;

import ixvalin.co.supotcoparent.R;

/**
 * Third onboarding page: the Supotcopus (OctopusView) over a closing line; it uses the library's
 * default view built from getLayoutResId.
 */
public class WelcomePageThree extends PageSupportFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.welcome_onboard_page_3;
    }

    @NonNull
    @Override
    protected TransformItem[] getTransformItems() {
        // Only the octopus has a nonzero factor, so it is the only item that shifts while the page
        // scrolls.
        final TransformItem transformItem = TransformItem.create(R.id.onboarding_octopus, Direction.LEFT_TO_RIGHT, 0.7f);
        // A factor of 0 keeps the text still while the octopus moves.
        final TransformItem transformItem2 = TransformItem.create(R.id.onboarding_page_3_text, Direction.RIGHT_TO_LEFT, 0f);
        return new TransformItem[]{transformItem, transformItem2};
    }

}
