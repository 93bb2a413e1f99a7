/*
 * Shows one family member's settings screen, turns its buttons and switches into event-bus
 * requests, and updates the stored member from the replies. onCreate reads the member ID from the
 * intent and looks the member up through accountHandler. Only when the member is found does it
 * wire the delete, ground and change-PIN buttons and the three feature switches, with the member's
 * role strings deciding which controls are visible. Replies arrive through the @Subscribe methods:
 * grounding results edit the member's role list inside Realm transactions, and each Realm change
 * on the member rebuilds the switches through setupFeatureToggleButtons. The handlers read
 * selectedGroupMember directly, so they rely on onCreate having found it.
 */
package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.DeleteFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.FamilyListLoadedEvent;
import ixvalin.co.supotcoparent.Events.FeaturePermissionChangedEvent;
import ixvalin.co.supotcoparent.Events.GroundFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.GroupFamilyUpdateEvent;
import ixvalin.co.supotcoparent.Events.GroupMemberExitPinChangedEvent;
import ixvalin.co.supotcoparent.Events.LoadFamilyListEvent;
import ixvalin.co.supotcoparent.Events.ModifyFeaturePermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberExitPinEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemoveFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Fragments.ChangeExitPinDialogFragment;
import ixvalin.co.supotcoparent.Fragments.ConfirmationDialogFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.SupotcoRoles;

public class FamilyMemberDetailedAccountActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;
    /**
     * Comes from the intent's groupMemberID extra; it stays null when the extra is missing, and
     * then none of the click or switch listeners are set up.
     */
    private String selectedGroupMemberID;
    /**
     * Realm-managed member found by ID; its roles list is edited in place by the grounding
     * handlers, and its change listener re-syncs the switches.
     */
    private GroupMember selectedGroupMember;
    Toolbar toolbar;
    private Switch toggleGPSEnabled,toggleCallFiltering,toggleTimedAppsToWifi;
    private Button btn_removeFamilyMember,btn_groundFamilyMember,btn_changeUserPin;
    private LinearLayout callFilteringToggleContainer,gpsTrackingToggleContainer,timedWifiAppsToggleContainer;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_detail_account);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView iv = (ImageView)toolbar.findViewById(R.id.ivToolbar);
        iv.setImageResource(R.drawable.ic_action_header_family_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btn_changeUserPin = (Button)findViewById(R.id.btnChangeUserPin);
        btn_removeFamilyMember = (Button)findViewById(R.id.btnRemoveFromFamily);
        btn_groundFamilyMember = (Button)findViewById(R.id.btnGroundChild);
        toggleGPSEnabled = (Switch)findViewById(R.id.switchToggleGPSTracking);
        toggleCallFiltering = (Switch)findViewById(R.id.switchToggleCallFilter);
        toggleTimedAppsToWifi = (Switch)findViewById(R.id.switchToggleTimedAppsToWifi);

        gpsTrackingToggleContainer = (LinearLayout)findViewById(R.id.gpsTrackingToggleContainer);
        callFilteringToggleContainer = (LinearLayout)findViewById(R.id.callFilteringToggleContainer);
        timedWifiAppsToggleContainer = (LinearLayout)findViewById(R.id.timedWifiAppsToggleContainer);

        // Without the extra, or when the lookup returns null, the screen keeps the layout's
        // default visibility and no click handlers.
        if(getIntent().getStringExtra("groupMemberID") != null){
            selectedGroupMemberID = getIntent().getStringExtra("groupMemberID");
            selectedGroupMember = accountHandler.getFamilyMemberByID(selectedGroupMemberID);
            if(selectedGroupMember != null){
                // Registered before the first setup, so any later Realm write to this member, such
                // as the role edits made in this class, re-runs setupFeatureToggleButtons.
                selectedGroupMember.addChangeListener(new RealmChangeListener() {
                    @Override
                    public void onChange() {
                        setupFeatureToggleButtons();
                    }
                });
                setupFeatureToggleButtons();
                btn_removeFamilyMember.setText("Delete " + selectedGroupMember.getDisplayName());
                btn_removeFamilyMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance("Are you sure you want to remove " + selectedGroupMember.getDisplayName() + " from your family? This is permanent");
                        confirmationDialogFragment.setConfirmationListener(new ConfirmationDialogFragment.ConfirmationListener() {
                            @Override
                            public void onConfirm() {
                                // Both the member ID and its group ID are sent; the screen only
                                // leaves once OnFamilyMemberRemovedEvent names this member.
                                getBus().post(new DeleteFamilyMemberEvent(selectedGroupMember.getId(),selectedGroupMember.getGroup().getId()));
                            }
                        });
                        confirmationDialogFragment.show(getSupportFragmentManager(),"");
                    }
                });

                // A member holding the GroupAdmin role cannot be deleted from here, so the button
                // is hidden but keeps its space (INVISIBLE, not GONE).
                if(isMainParent()){
                    btn_removeFamilyMember.setVisibility(View.INVISIBLE);
                }else{
                    btn_removeFamilyMember.setVisibility(View.VISIBLE);
                }

                // Grounding, the feature switches and the exit PIN apply only to members with the
                // Child role; for anyone else these controls are removed from the layout with
                // GONE.
                if(isSupotcoChild()){
                    btn_groundFamilyMember.setVisibility(View.VISIBLE);
                    callFilteringToggleContainer.setVisibility(View.VISIBLE);
                    timedWifiAppsToggleContainer.setVisibility(View.VISIBLE);
                    gpsTrackingToggleContainer.setVisibility(View.VISIBLE);
                    btn_changeUserPin.setVisibility(View.VISIBLE);
                }else{
                    btn_groundFamilyMember.setVisibility(View.GONE);
                    callFilteringToggleContainer.setVisibility(View.GONE);
                    timedWifiAppsToggleContainer.setVisibility(View.GONE);
                    gpsTrackingToggleContainer.setVisibility(View.GONE);
                    btn_changeUserPin.setVisibility(View.GONE);
                }

                // The label names the opposite action, so a member whose roles contain Grounded is
                // offered Un-Ground.
                if(isGrounded()){
                    btn_groundFamilyMember.setText("Un-Ground " + selectedGroupMember.getDisplayName());
                }else{
                    btn_groundFamilyMember.setText("Ground " + selectedGroupMember.getDisplayName());
                }

                btn_groundFamilyMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request flips the state read from the stored roles, e.g. roles
                        // [Child, Grounded] give isGrounding false; the label and roles change
                        // only when the reply arrives.
                        boolean isGrounding = !isGrounded();
                        getBus().post(new GroundFamilyMemberEvent(selectedGroupMember.getId(),selectedGroupMember.getGroup().getId(),accountHandler.getUser().getToken(),isGrounding));
                    }
                });

                btn_changeUserPin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChangePinDialog();
                    }
                });
            }
        }



    }

    @Subscribe
    public void onFamilyMemberDeleted(OnFamilyMemberRemovedEvent event){
        Log.d("SUPOTEVENTS","OnFamilyMemberRemovedEvent");
        // The removal event can be for any member, so only a match with the shown member's ID
        // navigates away.
        if(event.getGroupMemberID().equals(selectedGroupMember.getId())){
            // Back to the family list: CLEAR_TOP closes the member's screens above it, and
            // SINGLE_TOP keeps the list itself, which no longer shows the deleted member.
            startActivity(new Intent(this, FamilyListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }


    /**
     * Syncs the grounded state from a family update: only the entry whose ID equals
     * selectedGroupMemberID is checked, and its roles decide the label and whether Grounded is
     * added to or removed from the stored member.
     */
    @Subscribe
    public void onFamilyUpdated(GroupFamilyUpdateEvent event){
        for(GroupMember member : event.getObject().getGroupMembers()){
            if(member.getId().equals(selectedGroupMemberID)){
                if(isGrounded(member.getRoles())){
                    btn_groundFamilyMember.setText("Un-Ground " + selectedGroupMember.getDisplayName());
                    addToRolesArrayUnique("Grounded");
                }else{
                    btn_groundFamilyMember.setText("Ground " + selectedGroupMember.getDisplayName());
                    removeFromRolesArray("Grounded");
                }
            }
        }
    }

    /**
     * Applies a ground or un-ground reply; a reply with didSucceed false leaves the label and
     * roles unchanged.
     */
    @Subscribe
    public void onFamilyMemberGrounded(OnFamilyMemberGroundedEvent event){
        Log.d("SUPOTEVENTS","OnFamilyMemberGroundedEvent");
        if(event.isGrounding()){
            if(event.isDidSucceed()){
                btn_groundFamilyMember.setText("Un-Ground " + selectedGroupMember.getDisplayName());
                addToRolesArrayUnique("Grounded");
            }
        }else{
            if(event.isDidSucceed()){
                btn_groundFamilyMember.setText("Ground " + selectedGroupMember.getDisplayName());
                removeFromRolesArray("Grounded");
            }
        }
    }

    @Subscribe
    public void onFamilyMemberFeaturePermissionChanged(FeaturePermissionChangedEvent event){
        Log.d("SUPOTEVENTS","FeaturePermissionChangedEvent");
        // The answer carries no flags, so the family is fetched again: the stored member, which
        // the switches are rebuilt from, then holds the new state.
        getBus().post(new LoadFamilyListEvent());
    }

    /**
     * Stores the reloaded primary group's members through accountHandler; a reply without a
     * primary group is ignored.
     */
    @Subscribe
    public void onFamilyListLoaded(FamilyListLoadedEvent event){
        if(event.getPrimaryGroup() != null){
            accountHandler.setGroupMembers(event.getPrimaryGroup().getGroupMembers());
        }
    }

    @Subscribe
    public void onFamilyMemberGroundFailed(OnFamilyMemberGroundFailedEvent event){
        Log.d("SUPOTEVENTS","OnFamilyMemberGroundFailedEvent");
        Toast.makeText(FamilyMemberDetailedAccountActivity.this,event.getErrorMessage(),Toast.LENGTH_LONG).show();
    }


    /**
     * After the toast the screen is closed, so a failed delete also leaves this member's page.
     */
    @Subscribe
    public void onFamilyMemberDeleteFailed(OnFamilyMemberRemoveFailedEvent event){
        Log.d("SUPOTEVENTS","OnFamilyMemberRemoveFailedEvent");
        Toast.makeText(FamilyMemberDetailedAccountActivity.this,"Failed to delete family member",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onGroupMemberExitPinChanged(GroupMemberExitPinChangedEvent event){
        Log.d("SUPOTEVENTS","GroupMemberExitPinChangedEvent");
        Toast.makeText(FamilyMemberDetailedAccountActivity.this,"Successfully changed exit pin!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the role string only when no entry already has that value, so repeated grounded replies
     * keep a single Grounded entry; the write sits inside a Realm transaction because managed
     * lists can only be changed in one.
     */
    private void addToRolesArrayUnique(String item) {
        boolean contains = false;
        for (RealmString arrItem : selectedGroupMember.getRoles()) {
            if (arrItem.getVal().equals(item)) {
                contains = true;
            }
        }
        if(!contains){
            getRealm().beginTransaction();
            selectedGroupMember.getRoles().add(new RealmString(item));
            getRealm().commitTransaction();
        }
    }

    /**
     * Walks the roles by index and removes an entry whose value equals item, opening a separate
     * transaction for each removal.
     */
    private void removeFromRolesArray(String item){
        for(int i = 0;i < selectedGroupMember.getRoles().size(); i++){
            if(selectedGroupMember.getRoles().get(i).getVal().equals(item)){
                getRealm().beginTransaction();
                selectedGroupMember.getRoles().remove(i);
                getRealm().commitTransaction();
            }
        }
    }

    /**
     * True when a role string equals Child exactly; a null member counts as not a child.
     */
    private boolean isSupotcoChild(){
        if(selectedGroupMember != null){
            for(RealmString role : selectedGroupMember.getRoles()){
                if(role.getVal().equals("Child")){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isGrounded(){
        if(selectedGroupMember != null){
            for(RealmString role : selectedGroupMember.getRoles()){
                if(role.getVal().equals("Grounded")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the given list, such as a member's roles from a family update, instead of the stored
     * member's roles; it still returns false when no member is stored.
     */
    private boolean isGrounded(RealmList<RealmString> roles){
        if(selectedGroupMember != null){
            for(RealmString role : roles){
                if(role.getVal().equals("Grounded")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Listeners are removed before setChecked, so that syncing the switches from stored values
     * posts no modify requests; they are attached again afterwards, and only user toggles reach
     * the bus.
     */
    private void setupFeatureToggleButtons(){
        toggleGPSEnabled.setOnCheckedChangeListener(null);
        toggleCallFiltering.setOnCheckedChangeListener(null);
        toggleTimedAppsToWifi.setOnCheckedChangeListener(null);
        if(selectedGroupMember.getGpsTrackingEnabled()){
            toggleGPSEnabled.setChecked(true);
        }else{
            toggleGPSEnabled.setChecked(false);
        }
        if(selectedGroupMember.getCallFilteringEnabled()){
            toggleCallFiltering.setChecked(true);
        }else{
            toggleCallFiltering.setChecked(false);
        }
        if(selectedGroupMember.getTimedAppsOnWifiEnabled()){
            toggleTimedAppsToWifi.setChecked(true);
        }else{
            toggleTimedAppsToWifi.setChecked(false);
        }

        // Each switch sends its own feature key and the new checked value; the reply is
        // FeaturePermissionChangedEvent, which triggers a family reload.
        toggleGPSEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getBus().post(new ModifyFeaturePermissionForMemberEvent("gpstracking",selectedGroupMember.getId(),isChecked));
            }
        });

        toggleCallFiltering.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getBus().post(new ModifyFeaturePermissionForMemberEvent("callfiltering",selectedGroupMember.getId(),isChecked));
            }
        });

        toggleTimedAppsToWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getBus().post(new ModifyFeaturePermissionForMemberEvent("timedappsonwifi",selectedGroupMember.getId(),isChecked));
            }
        });
    }

    /**
     * True when the roles include GroupAdmin, as judged by SupotcoRoles.doesListContainRole.
     */
    private Boolean isMainParent() {
        return SupotcoRoles.doesListContainRole(selectedGroupMember.getRoles(), "GroupAdmin");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, only closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Opens the PIN dialog; the entered PIN is sent with selectedGroupMemberID, and a success
     * reply shows the toast in onGroupMemberExitPinChanged.
     */
    public void showChangePinDialog(){
        ChangeExitPinDialogFragment changePinDialog = new ChangeExitPinDialogFragment();
        changePinDialog.setOnPinEnteredListener(new ChangeExitPinDialogFragment.onPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                getBus().post(new ModifyGroupMemberExitPinEvent(selectedGroupMemberID,pin));
            }
        });
        changePinDialog.show(getSupportFragmentManager(),"changePinDialog");
    }



}
