package ixvalin.co.supotcoparent.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.realm.RealmList;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.GroupMemberResourceModifiedEvent;
import ixvalin.co.supotcoparent.Events.LoadResourcesEvent;
import ixvalin.co.supotcoparent.Events.MemberDailyMediaTimeSavedEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupMemberResourceEvent;
import ixvalin.co.supotcoparent.Events.NoResourcesFoundEvent;
import ixvalin.co.supotcoparent.Events.ResourcesLoadedEvent;
import ixvalin.co.supotcoparent.Events.SaveMemberDailyAllowedMediaTime;
import ixvalin.co.supotcoparent.Events.TimeoutSelectDialogSaveEvent;
import ixvalin.co.supotcoparent.Fragments.TimeoutSelectDialogFragment;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.AppResource;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RetroGetGroupMemberResourcesResponse;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

/**
 * A member's apps (the "groupMemberID" extra), each allowed, timed or blocked, and the member's
 * daily allowance for the timed ones. The rows are built from the member's stored resources; a
 * change is sent to the server and stored once it comes back.
 */
public class ManageAppsActivity extends BaseActivity {

    private Toolbar toolbar;
    private Button btnDailyAllowance;
    private LinearLayout appsContainer;
    private LinearLayout appsListEmptyView;
    private TextView appsEmptyViewMessage;
    private ProgressBar fetchingAppsProgressBar;
    private String selectedGroupMemberID;
    /**
     * One per row, in row order, each holding its row's SegmentedGroup and state.
     */
    private ArrayList<AppResource> appResources = new ArrayList<>();

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        mMyApp.currentAdapterStatus = state;
        if (state.equals(AdaptersState.ENABLED)) {
            getMemberResources();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_apps);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView ivToolbar = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        ivToolbar.setImageResource(R.drawable.ic_action_header_family_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        btnDailyAllowance = (Button) findViewById(R.id.btnDailyAllowance);
        appsContainer = (LinearLayout) findViewById(R.id.appsContainer);
        appsListEmptyView = (LinearLayout) findViewById(R.id.appsListEmptyView);
        appsEmptyViewMessage = (TextView) findViewById(R.id.appsEmptyViewMessage);
        fetchingAppsProgressBar = (ProgressBar) findViewById(R.id.fetchingAppsProgressBar);

        selectedGroupMemberID = getIntent().getStringExtra("groupMemberID");

        btnDailyAllowance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeoutSelectDialogFragment.newInstance(getDailyAllowanceSecs())
                        .show(getSupportFragmentManager(), "timeoutSelectDialog");
            }
        });
        setDailyAllowanceLabel();

        syncLocalListWithDB();
        getMemberResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like the other lists: an unknown adapter state (null) still loads; a known state other than
     * ENABLED does not.
     */
    private void getMemberResources() {
        if (mMyApp.currentAdapterStatus == null || mMyApp.currentAdapterStatus == AdaptersState.ENABLED) {
            appsEmptyViewMessage.setText(R.string.manage_apps_fetching);
            fetchingAppsProgressBar.setVisibility(View.VISIBLE);
            getBus().post(new LoadResourcesEvent(selectedGroupMemberID));
        }
    }

    @Subscribe
    public void onResourcesLoaded(ResourcesLoadedEvent event) {
        accountHandler.saveGroupMemberResources(event.getResources(), selectedGroupMemberID);
        syncLocalListWithDB();
    }

    @Subscribe
    public void onNoResourcesFound(NoResourcesFoundEvent event) {
        appsEmptyViewMessage.setText(R.string.manage_apps_none);
        fetchingAppsProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds a row per stored app. Each row's listener is set after its initial check, so only
     * the user's changes are sent.
     */
    private void syncLocalListWithDB() {
        appResources.clear();
        appsContainer.removeAllViews();

        RetroGetGroupMemberResourcesResponse saved = accountHandler.getSavedGroupMemberResources(selectedGroupMemberID);
        if (saved != null && saved.getApplications() != null) {
            for (SupotcoResource res : saved.getApplications()) {
                View row = getLayoutInflater().inflate(R.layout.listrow_manage_app, appsContainer, false);
                TextView tvAppName = (TextView) row.findViewById(R.id.tvAppName);
                SegmentedGroup appSwitch = (SegmentedGroup) row.findViewById(R.id.segmentedAppState);

                final AppResource app = new AppResource(appSwitch, res.getResource(), res.getName(), res.getIsEnabled(), res.getIsTimed());
                tvAppName.setText(app.getAppName());
                appSwitch.check(getStateButtonID(app));
                appSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        onAppStateChanged(app, checkedId);
                    }
                });

                appResources.add(app);
                appsContainer.addView(row);
            }
        }

        appsListEmptyView.setVisibility(appResources.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Blocked is not enabled; timed is enabled and timed; allowed is enabled and not timed.
     */
    private int getStateButtonID(AppResource app) {
        if (!Boolean.TRUE.equals(app.getIsEnabled())) {
            return R.id.rbBlocked;
        } else if (Boolean.TRUE.equals(app.getIsTimed())) {
            return R.id.rbTimed;
        }
        return R.id.rbAllowed;
    }

    private void onAppStateChanged(AppResource app, int checkedId) {
        app.setIsEnabled(checkedId != R.id.rbBlocked);
        app.setIsTimed(checkedId == R.id.rbTimed);

        getBus().post(new ModifyGroupMemberResourceEvent(getSavedApplicationResourceID(app.getPackageName()),
                MyApplication.RESOURCE_TYPE_APPLICATION, app.getPackageName(), app.getAppName(), selectedGroupMemberID,
                MyApplication.STRING_BOOLEAN_REPRESENTATION_TRUE, booleanToYNString(app.getIsEnabled()), booleanToYNString(app.getIsTimed())));
    }

    /**
     * The server's answer names the app by its package (the resource) and gives its id and time;
     * the state stored with it is the row's.
     */
    @Subscribe
    public void onGroupMemberResourceModified(GroupMemberResourceModifiedEvent event) {
        SupotcoResource modified = event.getResource();
        for (AppResource app : appResources) {
            if (app.getPackageName().equals(modified.getResource())) {
                saveAppResourceState(modified, app);
                return;
            }
        }
    }

    /**
     * Stores the member's resources again with the modified app replaced, built in new lists since
     * saveGroupMemberResources clears the stored ones before refilling them.
     */
    private void saveAppResourceState(SupotcoResource modified, AppResource app) {
        RetroGetGroupMemberResourcesResponse saved = accountHandler.getSavedGroupMemberResources(selectedGroupMemberID);
        RetroGetGroupMemberResourcesResponse resources = new RetroGetGroupMemberResourcesResponse();
        resources.setApplications(new RealmList<SupotcoResource>());
        resources.setURLS(new RealmList<SupotcoResource>());

        for (SupotcoResource res : saved.getApplications()) {
            if (res.getResource().equals(app.getPackageName())) {
                resources.getApplications().add(new SupotcoResource(modified.getId(), res.getName(), res.getResource(),
                        res.getResourceType(), modified.getTimeStamp(), app.getIsEnabled(), app.getIsTimed()));
            } else {
                resources.getApplications().add(res);
            }
        }
        if (saved.getURLS() != null) {
            resources.getURLS().addAll(saved.getURLS());
        }

        accountHandler.saveGroupMemberResources(resources, selectedGroupMemberID);
    }

    private String getSavedApplicationResourceID(String resource) {
        RetroGetGroupMemberResourcesResponse saved = accountHandler.getSavedGroupMemberResources(selectedGroupMemberID);
        if (saved != null && saved.getApplications() != null) {
            for (SupotcoResource res : saved.getApplications()) {
                if (res.getResource().equals(resource)) {
                    return res.getId();
                }
            }
        }
        return null;
    }

    @Subscribe
    public void onTimeoutSelectDialogSave(TimeoutSelectDialogSaveEvent event) {
        getBus().post(new SaveMemberDailyAllowedMediaTime(selectedGroupMemberID, event.getAllowedMediaSecs()));
    }

    @Subscribe
    public void onMemberDailyMediaTimeSaved(MemberDailyMediaTimeSavedEvent event) {
        if (event.getResponse().getDidSucceed()) {
            accountHandler.setGroupMemberDailyMediaTime(selectedGroupMemberID, event.getResponse().getMaxDailyMediaSecs());
            setDailyAllowanceLabel();
        } else {
            Toast.makeText(this, R.string.manage_apps_allowance_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The member's stored allowance in seconds; a member without one has none (0).
     */
    private Integer getDailyAllowanceSecs() {
        GroupMember member = accountHandler.getFamilyMemberByID(selectedGroupMemberID);
        if (member != null && member.getMaxDailyMediaSecs() != null) {
            return member.getMaxDailyMediaSecs();
        }
        return 0;
    }

    private void setDailyAllowanceLabel() {
        int[] hoursAndMinutes = TimeoutSelectDialogFragment.calculateStartsTimes(getDailyAllowanceSecs());
        btnDailyAllowance.setText(getString(R.string.manage_apps_daily_allowance, hoursAndMinutes[0], hoursAndMinutes[1]));
    }

    private String booleanToYNString(Boolean bool) {
        if (bool) {
            return MyApplication.STRING_BOOLEAN_REPRESENTATION_TRUE;
        } else {
            return MyApplication.STRING_BOOLEAN_REPRESENTATION_FALSE;
        }
    }
}
