package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import ixvalin.co.supotcoparent.Fragments.ContactDetailFragmentMember;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.R;

/**
 * Hosts the read-only card of the contact whose id comes in the
 * ContactDetailFragmentMember.ARG_ITEM_ID extra.
 */
public class ContactDetailActivityMember extends BaseActivity {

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
            arguments.putString(ContactDetailFragmentMember.ARG_ITEM_ID,
                    getIntent().getStringExtra(ContactDetailFragmentMember.ARG_ITEM_ID));
            ContactDetailFragmentMember fragment = new ContactDetailFragmentMember();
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
}
