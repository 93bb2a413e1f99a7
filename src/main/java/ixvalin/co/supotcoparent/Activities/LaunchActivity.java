package ixvalin.co.supotcoparent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Events.CheckPairingCodeEvent;
import ixvalin.co.supotcoparent.Events.OnPairingCodeFailed;
import ixvalin.co.supotcoparent.Events.OnPairingCodeSuccess;
import ixvalin.co.supotcoparent.Events.OnPairingFailedEvent;
import ixvalin.co.supotcoparent.Events.OnPairingSucceededEvent;
import ixvalin.co.supotcoparent.Events.PairFamilyMemberEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.RetroPairingCodeCheck;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.AccountHandler;
import ixvalin.co.supotcoparent.Utils.AppPreferences;

/**
 * The start. A first run opens the onboarding; signed out it shows the pairing form; signed in it
 * opens the main menu and finishes. The form checks the pairing code first, then asks for the
 * account's details and pairs; a reply with a user signs that user in.
 */
public class LaunchActivity extends BaseActivity {

    private AppPreferences appPreferences;
    private boolean welcomeScreenOpened = false;
    private String checkedPairingCode;

    private EditText etPairingCode, etFirstName, etLastName, etEmail, etPassword;
    private Button btnCheckPairingCode, btnPair;
    private LinearLayout pairingDetailsLayout;
    private TextView tvPairingMessage;

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
        mMyApp.currentAdapterStatus = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        appPreferences = new AppPreferences(this);

        etPairingCode = (EditText) findViewById(R.id.etPairingCode);
        btnCheckPairingCode = (Button) findViewById(R.id.btnCheckPairingCode);
        pairingDetailsLayout = (LinearLayout) findViewById(R.id.pairingDetailsLayout);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnPair = (Button) findViewById(R.id.btnPair);
        tvPairingMessage = (TextView) findViewById(R.id.tvPairingMessage);

        btnCheckPairingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pairingCode = etPairingCode.getText().toString().trim();
                if (pairingCode.length() == 0) {
                    tvPairingMessage.setText("Please enter your pairing code.");
                    return;
                }
                tvPairingMessage.setText("Checking pairing code...");
                getBus().post(new CheckPairingCodeEvent(pairingCode));
            }
        });

        btnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = etFirstName.getText().toString().trim();
                String lastName = etLastName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (firstName.length() == 0 || lastName.length() == 0 || email.length() == 0 || password.length() == 0) {
                    tvPairingMessage.setText("Please fill in all fields.");
                    return;
                }
                tvPairingMessage.setText("Pairing...");
                getBus().post(new PairFamilyMemberEvent(firstName, lastName, email, password, checkedPairingCode));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onboarding opens once per start while it has not been closed; coming back from it
        // (Close or Back) continues to the form or the main menu.
        if (!appPreferences.getBoolean("welcomeScreenShown", false) && !welcomeScreenOpened) {
            welcomeScreenOpened = true;
            WelcomeOnboardActivity.start(this);
        } else if (accountHandler.getLoginStatus().equals(AccountHandler.LoginType.LOGGED_IN_SUPOTCO)) {
            openMainMenu();
        }
    }

    private void openMainMenu() {
        startActivity(new Intent(LaunchActivity.this, MainMenuActivity.class));
        finish();
    }

    @Subscribe
    public void onPairingCodeSuccess(OnPairingCodeSuccess event) {
        // The code is kept as it was checked; the details part of the form opens for it.
        checkedPairingCode = etPairingCode.getText().toString().trim();
        etPairingCode.setEnabled(false);
        btnCheckPairingCode.setVisibility(View.GONE);
        pairingDetailsLayout.setVisibility(View.VISIBLE);
        RetroPairingCodeCheck result = event.getResult();
        if (result != null && result.getDisplayName() != null && result.getGroupName() != null) {
            tvPairingMessage.setText("Pairing as " + result.getDisplayName() + " in " + result.getGroupName() + ". Enter your details.");
        } else {
            tvPairingMessage.setText("Pairing code accepted. Enter your details.");
        }
    }

    @Subscribe
    public void onPairingCodeFailed(OnPairingCodeFailed event) {
        // An unknown code comes without a message.
        tvPairingMessage.setText(event.getMessage() != null ? event.getMessage() : "That is not a valid pairing code!");
    }

    @Subscribe
    public void onPairingSucceeded(OnPairingSucceededEvent event) {
        accountHandler.loginUser(event.getResponse().getReply());
        openMainMenu();
    }

    @Subscribe
    public void onPairingFailed(OnPairingFailedEvent event) {
        tvPairingMessage.setText("Pairing failed. Check your details and try again.");
    }
}
