package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedAddingEvent;
import ixvalin.co.supotcoparent.Fragments.FamilyListFragment;
import ixvalin.co.supotcoparent.Fragments.FamilyMemberDetailFragment;
import ixvalin.co.supotcoparent.Fragments.SubscriptionInfoDialogFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.R;

/**
 * Hosts the family list. A selected member opens the member hub; adding a member first asks for
 * the subscription status, and the add screen opens only while the plan has room for another
 * child.
 */
public class FamilyListActivity extends BaseActivity implements FamilyListFragment.Callbacks {

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, new FamilyListFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_family_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add_family_member) {
            // The answer comes back as SubStatusForMemberLoadedAddingEvent.
            getBus().post(new GetSubStatusForMemberEvent(true, accountHandler.getPrimaryGroup().getId()));
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(GroupMember mem) {
        Intent detailIntent = new Intent(this, FamilyMemberDetailActivity.class);
        detailIntent.putExtra(FamilyMemberDetailFragment.ARG_ITEM_ID, mem.getId());
        startActivity(detailIntent);
    }

    @Subscribe
    public void onSubStatusForMemberLoadedAdding(SubStatusForMemberLoadedAddingEvent event) {
        if (canAddMember(event.getSubscriptionStatus())) {
            startActivity(new Intent(this, AddFamilyMemberActivity.class));
        } else {
            SubscriptionInfoDialogFragment.newInstance(SubscriptionInfoDialogFragment.SUB_DIALOG_TYPE.TYPE_NORMAL,
                    getString(R.string.family_list_add_limit_view_plans),
                    getString(R.string.subscription_plans_url),
                    getString(R.string.family_list_add_limit_title),
                    getString(R.string.family_list_add_limit_message))
                    .show(getFragmentManager(), "subscriptionInfoDialog");
        }
    }
}
