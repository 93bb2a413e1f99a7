/*
 * Edits one URL resource of a group: its address, its display name and whether it is allowed.
 * Extras from the list screen fill the fields, and a "groupResourceID" extra marks an existing
 * entry and reveals Delete. Save and Delete both post a ModifyGroupLevelResourceEvent on the event
 * bus, with the adding flag true or false, but only after the text passes UrlUtils.smartUrlFilter.
 * The reply, GroupLevelResourceModifiedEvent, updates the locally saved URLs through
 * accountHandler and closes the screen.
 */
package ixvalin.co.supotcoparent.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.GroupLevelResourceModifiedEvent;
import ixvalin.co.supotcoparent.Events.ModifyGroupLevelResourceEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.UrlUtils;

public class URLDetailActivity extends BaseActivity {

    private String TAG = "URLDetailActivity";

    private Button btnURLDetailSave;
    private Switch allowedSwitch;

    private int listPosition;
    private EditText urlEditText;
    private EditText urlDetailDisplayName;
    private String mGroupMemberID;
    /**
     * Server id of the resource being edited, or null when adding; it is sent as resourceID with
     * each change.
     */
    private String existingResourceID;
    private Toolbar toolbar;
    private Button btnUrlDetailDelete;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_urldetail);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ImageView ivToolbar = (ImageView) toolbar.findViewById(R.id.ivToolbar);
        ivToolbar.setImageResource(R.drawable.ic_action_header_internet_parent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        urlEditText = (EditText) findViewById(R.id.urlDetailTextView);
        urlDetailDisplayName = (EditText) findViewById(R.id.urlDetailDisplayName);
        allowedSwitch = (Switch) findViewById(R.id.urlDetailAllowedSwitch);

        btnURLDetailSave = (Button) findViewById(R.id.btnUrlDetailSave);
        btnUrlDetailDelete = (Button) findViewById(R.id.btnUrlDetailDelete);

        urlEditText.setText("http://");
        urlEditText.setSelection("http://".length());

        btnURLDetailSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from the filter means the text could not be made into a URL, so
                // nothing is sent.
                String url = getValidURL(urlEditText.getText().toString());
                if (!url.equals("")) {
                    // Adding flag TRUE asks for an add or update; enabled comes from the switch as
                    // "Y" or "N", and timed is always "N".
                    sendNewResource(existingResourceID, MyApplication.RESOURCE_TYPE_URL, urlDetailDisplayName.getText().toString().trim(), url, MyApplication.STRING_BOOLEAN_REPRESENTATION_TRUE, booleanToYNString(allowedSwitch.isChecked()), booleanToYNString(false));
                } else {
                    Toast.makeText(getApplicationContext(), "That was an invalid URL!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUrlDetailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getValidURL(urlEditText.getText().toString());
                if (!url.equals("")) {
                    // Removal uses the adding flag FALSE and sends the typed text rather than the
                    // filtered value; the filter only decides whether anything is sent.
                    sendNewResource(existingResourceID, MyApplication.RESOURCE_TYPE_URL, urlDetailDisplayName.getText().toString().trim(), urlEditText.getText().toString(), MyApplication.STRING_BOOLEAN_REPRESENTATION_FALSE, booleanToYNString(allowedSwitch.isChecked()), booleanToYNString(false));
                } else {
                    Toast.makeText(getApplicationContext(), "That was an invalid URL!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Hides the keyboard on Search, Done or a hardware Enter; only the key-down of
                // Enter counts, so one press is handled once, and returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Log.i(TAG, "keyboard enter");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            listPosition = extras.getInt("positionKey");
            urlDetailDisplayName.setText(extras.getString("urlDisplayNameKey"));
            if (extras.getString("urlKey") != null && extras.getString("urlKey").length() > 0 && !extras.getString("urlKey").equals("")) {
                urlEditText.setText(extras.getString("urlKey"));
            }
            allowedSwitch.setChecked(extras.getBoolean("allowedKey"));
            mGroupMemberID = extras.getString("groupMemberID");
            existingResourceID = extras.getString("groupResourceID");
            // The delete button is shown only for an existing resource, which the list row click
            // names with "groupResourceID"; the add paths from the list menus have none to delete.
            btnUrlDetailDelete.setVisibility(existingResourceID != null ? View.VISIBLE : View.GONE);
        } else {
            btnUrlDetailDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String addHttpIfNeeded(String url) {
        final String regex_valid_url = "^((https?|ftp)://|(www|ftp)\\\\.)?[a-z0-9-]+(\\\\.[a-z0-9-]+)+([/?].*)?$";
        boolean isValidURL = pregMatch(regex_valid_url, url);
        if (!isValidURL) {
            return "http://www.".concat(url);
        } else {
            return url;
        }
    }

    /**
     * Returns the id of the first saved URL resource of mGroupMemberID whose resource string
     * equals the argument, or null when none matches or nothing is saved.
     */
    private String getSavedApplicationResourceID(String resource) {
        if (accountHandler.getSavedGroupMemberResources(mGroupMemberID) != null && accountHandler.getSavedGroupMemberResources(mGroupMemberID).getApplications() != null) {
            for (SupotcoResource res : accountHandler.getSavedGroupMemberResources(mGroupMemberID).getURLS()) {
                if (res.getResource().equals(resource)) {
                    return res.getId();
                }
            }
        }
        return null;
    }

    public static boolean pregMatch(String pattern, String content) {
        // String.matches requires the whole content to match, not a substring, and a null content
        // throws.
        return content.matches(pattern);
    }

    private void sendNewResource(String resourceID, String resourceType, String resourceDisplayName, String resourceName, String isAdding, String isEnabled, String isTimed) {
        // The event takes the name before the display name, which is the reverse of this method's
        // parameters, so each value is placed here in the event's order.
        getBus().post(new ModifyGroupLevelResourceEvent(resourceID, resourceType, resourceName, resourceDisplayName, accountHandler.getUserID(), isAdding, isEnabled, isTimed));
    }

    @Subscribe
    public void onGroupLevelResourceModified(GroupLevelResourceModifiedEvent event) {
        Log.d("SUPOTEVENTS", "GroupLevelResourceModifiedEvent");
        // Mirrors the server's answer locally: an add stores or updates the returned resource, and
        // anything else removes it by id; the screen closes in either case.
        if (event.isDidAdd()) {
            saveOrUpdateAllowedURL(event.getResource());
        } else {
            deleteAllowedURL(event.getResource());
        }
        finish();
    }

    private String booleanToYNString(Boolean bool) {
        // Unboxes the argument, so a null Boolean would throw; true maps to "Y", false to "N".
        if (bool) {
            return "Y";
        } else {
            return "N";
        }
    }

    private void saveOrUpdateAllowedURL(SupotcoResource resource) {
        accountHandler.addURLResource(resource);
    }

    private void deleteAllowedURL(SupotcoResource resource) {
        accountHandler.deleteURLResource(resource.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String getValidURL(String val) {
        // Yields "" when the filter produces no URL; callers treat that as invalid input.
        return UrlUtils.smartUrlFilter(val, false, "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Has the View signature that a layout onClick attribute needs; it only navigates up to the
     * URL list and posts no change.
     */
    public void deleteURL(View view) {
        Log.i(TAG, "Delete Called");

        Intent intent = new Intent(URLDetailActivity.this, URLListActivityGroup.class);
        NavUtils.navigateUpTo(this,intent);
    }
}
