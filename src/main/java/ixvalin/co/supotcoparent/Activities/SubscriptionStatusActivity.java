/*
 * Shows a subscription notice whose title, body, plans link and kind all come from the starting
 * intent's extras, and sets up its buttons to suit that kind. A TYPE_NORMAL notice can be
 * dismissed with Continue or Back. A TYPE_FINAL notice ignores Back, closes the whole affinity
 * stack on Exit, and posts a status request on the event bus on Retry. The answer to that request
 * arrives in onSubStatusForMemberLoaded, which may close this screen and open another gate screen.
 */
package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.GetSubStatusForMemberEvent;
import ixvalin.co.supotcoparent.Events.SubStatusForMemberLoadedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.R;

public class SubscriptionStatusActivity extends BaseActivity{

    Toolbar toolbar;
    Button btnPlans, btnRetry, btnExit;
    TextView tvTitle, tvBody;
    /**
     * Kind of notice, read from the "type" extra; the code acts on "TYPE_NORMAL" and "TYPE_FINAL",
     * and every button click and back press checks it.
     */
    String dialogType;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_status);
        btnPlans = (Button) findViewById(R.id.btnViewPlans);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnExit = (Button) findViewById(R.id.btnExit);
        tvTitle  =(TextView) findViewById(R.id.tvTitle);
        tvBody = (TextView) findViewById(R.id.tvBody);

        // Precondition: the intent must carry extras, and "type" must be present because
        // dialogType.equals is called on it below; any other type leaves the buttons as laid out
        // and makes Exit do nothing.
        String title = getIntent().getExtras().getString("title");
        String body = getIntent().getExtras().getString("body");
        final String plansURL = getIntent().getExtras().getString("url");
        dialogType = getIntent().getExtras().getString("type");

        tvTitle.setText(title);
        tvBody.setText(body);

        btnPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(plansURL));
                startActivity(i);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again for the primary group's subscription status; the reply is handled in
                // onSubStatusForMemberLoaded, not here.
                getBus().post(new GetSubStatusForMemberEvent(false, accountHandler.getPrimaryGroup().getId()));
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogType.equals("TYPE_NORMAL")){
                    finish();
                }
                else if(dialogType.equals("TYPE_FINAL")){
                    // Finishes this activity and those below it in the task that share its
                    // affinity, so the app behind a final notice cannot be reached.
                    ActivityCompat.finishAffinity(SubscriptionStatusActivity.this);
                }
            }
        });

        // Normal notices can be dismissed, so Retry is hidden and Exit reads Continue; final
        // notices need Retry as the way back in.
        if(dialogType.equals("TYPE_NORMAL")){
            btnRetry.setVisibility(View.GONE);
            btnExit.setText("Continue to app");

        } else if(dialogType.equals("TYPE_FINAL")){
            btnRetry.setVisibility(View.VISIBLE);
            btnExit.setText("Exit");
        }

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView tvToolbarLeft = (TextView) toolbar.findViewById(R.id.tvToolbarLeft);
        TextView tvToolbarRight = (TextView) toolbar.findViewById(R.id.tvToolbarRight);
        tvToolbarLeft.setVisibility(View.VISIBLE);
        tvToolbarRight.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Retry's answer goes through the main menu's gate: a plan that is active again lets the user
     * back into the app (a trial with its notice).
     */
    @Subscribe
    public void onSubStatusForMemberLoaded(SubStatusForMemberLoadedEvent event) {
        Intent gate = getSubscriptionGateIntent(this, event.getSubscriptionStatus());
        // Acts only for a final notice still on screen. It leaves when the gate returns no intent,
        // or an intent whose type is not TYPE_FINAL (for example a TYPE_NORMAL trial notice),
        // which is then started in its place; a gate that is still final keeps this screen up.
        if (!isFinishing() && dialogType.equals("TYPE_FINAL") && (gate == null || !"TYPE_FINAL".equals(gate.getStringExtra("type")))) {
            finish();
            if (gate != null) startActivity(gate);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back works only for a normal notice; for a final notice or a missing type it is
        // swallowed.
        if(dialogType != null) {
            if (dialogType.equals("TYPE_NORMAL")) {
                super.onBackPressed();
            } else if (dialogType.equals("TYPE_FINAL")) {
                //does nothing
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Logout consumes the click; the account item opens MyAccountActivity and still falls
        // through to the superclass.
        if (id == R.id.action_logout) {
            mMyApp.closePubNub(); //Close PubNub before logging out

            accountHandler.logoutUser(this);

            return true;
        }
        else if (id == R.id.action_account) {
            Intent intent = new Intent(SubscriptionStatusActivity.this, MyAccountActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
