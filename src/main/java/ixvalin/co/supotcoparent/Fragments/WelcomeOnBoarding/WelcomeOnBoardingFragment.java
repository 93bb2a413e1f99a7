/*
 * Hosts the three-page welcome tutorial. The base tutorial fragment asks provideTutorialOptions
 * for the page count, the page factory and the indicator style, then pulls each page from the
 * provider by index. onCreate builds the preferences helper that the skip handler later writes to.
 * onViewCreated relabels the skip button once the base class has built it. Pressing that button
 * closes the activity and records that the welcome screen was shown.
 */
package ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cleveroad.slidingtutorial.IndicatorOptions;
import com.cleveroad.slidingtutorial.PageSupportFragment;
import com.cleveroad.slidingtutorial.Renderer;
import com.cleveroad.slidingtutorial.TutorialOptions;
import com.cleveroad.slidingtutorial.TutorialPageProvider;
import com.cleveroad.slidingtutorial.TutorialSupportFragment;

import ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages.WelcomePageOne;
import ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages.WelcomePageThree;
import ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages.WelcomePageTwo;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AppPreferences;

public class WelcomeOnBoardingFragment extends TutorialSupportFragment {

    /**
     * Must match the cases in providePage: positions 0 to 2 map to the three pages, so adding a
     * page means raising this count and adding a case.
     */
    private static final int TOTAL_PAGES = 3;
    private AppPreferences appPreferences;

    /**
     * A new page fragment is created on each request. Any position outside 0 to 2 throws
     * IllegalArgumentException instead of returning null, which the NonNull contract rules out.
     */
    private final TutorialPageProvider<Fragment> mTutorialPageProvider = new TutorialPageProvider<Fragment>() {
        @Override
        @NonNull
        public Fragment providePage(int position) {
            PageSupportFragment fragment;
            switch (position) {
                case 0: {
                    fragment = new WelcomePageOne();
                    break;
                }
                case 1: {
                    fragment = new WelcomePageTwo();
                    break;
                }
                case 2: {
                    fragment = new WelcomePageThree();
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown position: " + position);
            }
            return fragment;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after super so the skip button already exists. The skip button is cast to TextView,
        // so the view it returns must be a TextView.
        super.onViewCreated(view, savedInstanceState);
        final TextView skip = (TextView) getSkipButton();
        skip.setText("Close");
    }

    @Override
    protected TutorialOptions provideTutorialOptions() {
        return newTutorialOptionsBuilder(getContext())
                .setPagesCount(TOTAL_PAGES)
                .setTutorialPageProvider(mTutorialPageProvider)
                .setIndicatorOptions(IndicatorOptions.newBuilder(getContext())
                        .setElementColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray))
                        .setSelectedElementColor(ContextCompat.getColor(getActivity(), R.color.colorLightBlue))
                        .setRenderer(Renderer.Factory.newCircleRenderer())
                        .build())
                .onSkipClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is finished first and the flag is written after it; the
                        // write still runs because finish only schedules the teardown and does not
                        // stop this method.
                        getActivity().finish();
                        appPreferences.putBoolean("welcomeScreenShown", true);
                    }
                })
                .build();


    }
}
