package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ixvalin.co.supotcoparent.Fragments.ContactDetailFragmentMember;
import ixvalin.co.supotcoparent.Fragments.ContactListFragmentMember;
import ixvalin.co.supotcoparent.Models.AdaptersState;

/**
 * Hosts the family's contacts for the member of the "groupMemberID" extra, each allowed or
 * blocked for that member. A selected contact opens its read-only card.
 */
public class ContactListActivityMember extends BaseActivity implements ContactListFragmentMember.Callbacks {

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        arguments.putString(ContactListFragmentMember.ARG_MEMBER_ID, getIntent().getStringExtra("groupMemberID"));
        ContactListFragmentMember fragment = new ContactListFragmentMember();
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

    @Override
    public void onItemSelected(String id) {
        Intent detailIntent = new Intent(this, ContactDetailActivityMember.class);
        detailIntent.putExtra(ContactDetailFragmentMember.ARG_ITEM_ID, id);
        startActivity(detailIntent);
    }
}
