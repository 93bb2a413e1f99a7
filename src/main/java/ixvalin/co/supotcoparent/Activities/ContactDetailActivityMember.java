package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import ixvalin.co.supotcoparent.Fragments.ContactDetailFragmentMember;
import ixvalin.co.supotcoparent.Models.AdaptersState;

/**
 * Hosts the read-only card of the contact whose id comes in the
 * ContactDetailFragmentMember.ARG_ITEM_ID extra.
 */
public class ContactDetailActivityMember extends BaseActivity {

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        arguments.putString(ContactDetailFragmentMember.ARG_ITEM_ID,
                getIntent().getStringExtra(ContactDetailFragmentMember.ARG_ITEM_ID));
        ContactDetailFragmentMember fragment = new ContactDetailFragmentMember();
        fragment.setArguments(arguments);
        setContentFragment(savedInstanceState, fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
