/*
 * First page of the welcome tutorial. The tutorial base class gets its layout id and one parallax
 * item from here, while onCreateView inflates that same layout itself and turns the sign-up text
 * into a tappable web link.
 */
package ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.Pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cleveroad.slidingtutorial.Direction;
import com.cleveroad.slidingtutorial.PageSupportFragment;
import com.cleveroad.slidingtutorial.TransformItem;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;

import ixvalin.co.supotcoparent.R;

public class WelcomePageOne extends PageSupportFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the container attaches the returned view; the
        // layout must contain the view id used by the transform item below.
        View pageView = inflater.inflate(R.layout.welcome_onboard_page_1, container, false);
        AutoLinkTextView tv = pageView.findViewById(R.id.textView13);
        tv.addAutoLinkMode(AutoLinkMode.MODE_URL);
        tv.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+matchedText.replaceAll(" ","")));
                startActivity(browserIntent);
            }
        });
        tv.enableUnderLine();
        tv.setUrlModeColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_light));
        tv.setAutoLinkText("To get started you'll need to sign up at \nwww.familyhub.example");
        return pageView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.welcome_onboard_page_1;
    }

    @NonNull
    @Override
    protected TransformItem[] getTransformItems() {
        // The left fish view slides left to right with coefficient 0.6 as the page is swiped.
        final TransformItem transformItem = TransformItem.create(R.id.onboarding_fish_left, Direction.LEFT_TO_RIGHT, 0.6f);
        return new TransformItem[]{transformItem};
    }

}
