package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ixvalin.co.supotcoparent.Fragments.ContactDetailFragment;
import ixvalin.co.supotcoparent.Fragments.ContactListFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.R;

/**
 * Hosts the family's contact list. A selected contact opens its detail screen; the add item opens
 * that screen with no id, for a new contact.
 */
public class ContactListActivity extends BaseActivity implements ContactListFragment.Callbacks {

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, new ContactListFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add_contact) {
            startActivity(new Intent(this, ContactDetailActivity.class));
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(String id) {
        Intent detailIntent = new Intent(this, ContactDetailActivity.class);
        detailIntent.putExtra(ContactDetailFragment.ARG_ITEM_ID, id);
        startActivity(detailIntent);
    }
}
