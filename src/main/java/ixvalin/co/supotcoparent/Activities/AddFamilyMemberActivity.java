package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import ixvalin.co.supotcoparent.Fragments.AddFamilyMemberFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;

/**
 * Hosts the form that creates a family member; the fragment closes the screen once it is created.
 */
public class AddFamilyMemberActivity extends BaseActivity {

    /**
     * Empty: this screen has nothing of its own to change on connectivity. BaseActivity still
     * passes the state on to the fragment.
     */
    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, new AddFamilyMemberFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply closes the screen and returns to the one below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
