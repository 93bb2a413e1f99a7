/*
 * Onboarding screen that, once created, fills its container with the welcome fragment and ignores
 * network state changes; start() launches it from any Context.
 */
package ixvalin.co.supotcoparent.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import ixvalin.co.supotcoparent.Fragments.WelcomeOnBoarding.WelcomeOnBoardingFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.R;

public class WelcomeOnboardActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeOnboardActivity.class));
    }
    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_onboard_activity);
        // savedInstanceState is not checked, so after a recreation the fragment that was restored
        // is replaced with a fresh one.
        replaceTutorialFragment();
    }
    /**
     * The transaction is not added to the back stack, so pressing back finishes this activity.
     */
    public void replaceTutorialFragment() {
        Fragment newFragment = new WelcomeOnBoardingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, newFragment);
        transaction.commit();
    }
}
