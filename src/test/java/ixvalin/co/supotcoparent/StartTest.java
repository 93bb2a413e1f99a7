/*
 * Checks where the launch screen sends the user in three states: on first run it opens onboarding;
 * once the welcome flag is stored but nobody is signed in, it stays and shows the pairing-code
 * field; after sign-in it opens the main menu and finishes. Each state builds a new
 * LaunchActivity, since the routing happens during setup.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixvalin.co.supotcoparent.Activities.LaunchActivity;
import ixvalin.co.supotcoparent.Activities.MainMenuActivity;
import ixvalin.co.supotcoparent.Activities.WelcomeOnboardActivity;
import ixvalin.co.supotcoparent.Utils.AppPreferences;

public class StartTest extends AppTestBase {

    @Test
    public void routesToOnboardingThenPairingThenMainMenu() throws Exception {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(startNext(first) instanceof WelcomeOnboardActivity);

        // Storing this flag is what makes the next launch skip onboarding.
        new AppPreferences(app()).putBoolean("welcomeScreenShown", true);
        LaunchActivity signedOut = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // null means the launch screen started nothing, so it stays on the pairing step.
        assertNull(shadowOf(signedOut).getNextStartedActivity());
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.etPairingCode).getVisibility());

        signIn();
        LaunchActivity signedIn = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity next = startNext(signedIn);
        assertTrue(next instanceof MainMenuActivity);
        // Finishing removes the launch screen from the back stack.
        assertTrue(signedIn.isFinishing());
    }
}
