package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import ixvalin.co.supotcoparent.Fragments.ContactDetailFragmentMember;
import ixvalin.co.supotcoparent.Fragments.ContactListFragmentMember;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.R;

/**
 * Hosts the family's contacts for the member of the "groupMemberID" extra, each allowed or
 * blocked for that member. A selected contact opens its read-only card.
 */
public class ContactListActivityMember extends BaseActivity implements ContactListFragmentMember.Callbacks {

    private Toolbar toolbar;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView ivToolbar = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        ivToolbar.setImageResource(R.drawable.ic_action_header_family_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(ContactListFragmentMember.ARG_MEMBER_ID, getIntent().getStringExtra("groupMemberID"));
            ContactListFragmentMember fragment = new ContactListFragmentMember();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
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
