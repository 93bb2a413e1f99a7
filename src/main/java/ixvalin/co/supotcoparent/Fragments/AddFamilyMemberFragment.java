/*
 * Shows a form for adding a member to the user's primary group and sends the entered names, the
 * chosen type and the help switch to the server through apiClient when the button is pressed. The
 * type picker is filled from a string array resource. The request runs asynchronously through
 * Retrofit. Its callback dismisses a progress dialog, then either stores the returned member with
 * accountHandler and finishes the activity, or re-enables the button and shows a toast. A layout
 * listener records keyboard visibility in keyboardHidden, and a scroll listener, attached on
 * touch, reads that flag to close the soft keyboard when the form scrolls.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ixvalin.co.supotcoparent.Models.APIError;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Views.IxvalinSpinner.NiceSpinner;

public class AddFamilyMemberFragment extends BaseFragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    public GroupMember mItem;

    Button buttonCreateFamilyMember;

    EditText firstNameField;
    EditText lastNameField;
    EditText displayNameField;
    EditText phoneNumberField;
    Switch switchCanRecieveHelp;
    ScrollView scrollView;

    NiceSpinner familyMemberTypeSpinner;
    private String[] familyMemberTypeArray;
    private List<String> familyMemberTypes;

    /**
     * Starts true, so the scroll listener does nothing until a layout pass reports a keyboard; the
     * layout listener writes this flag and the scroll listener reads and resets it.
     */
    boolean keyboardHidden = true;

    /**
     * Uses the first name field's window token to find the form's window, and does nothing before
     * onCreateView has set that field; HIDE_IMPLICIT_ONLY leaves a keyboard the user opened
     * explicitly in place.
     */
    public void DismissKeyboard(){
        if (firstNameField != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(firstNameField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AddFamilyMemberFragment() {
    }

    Realm realm;

    /**
     * Network adapter changes are ignored on this screen.
     */
    @Override
    public void onNetworkAdapterStateChange(AdaptersState adapterState){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Realm instance is opened when the fragment is created; onDestroy closes it.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_family_member, container, false);

        familyMemberTypeSpinner = (NiceSpinner) rootView.findViewById(R.id.spinnerFamilyType);

        buttonCreateFamilyMember = (Button) rootView.findViewById(R.id.buttonCreateFamilyMember);
        firstNameField = (EditText) rootView.findViewById(R.id.firstNameEditText);
        lastNameField = (EditText) rootView.findViewById(R.id.lastNameEditText);
        displayNameField = (EditText) rootView.findViewById(R.id.aliasEditText);
        phoneNumberField = (EditText) rootView.findViewById(R.id.numberEditText);
        switchCanRecieveHelp = (Switch) rootView.findViewById(R.id.switchCanRecieveHelp);

        // show the current family member types
        familyMemberTypeArray = getResources().getStringArray(R.array.family_member_types);
        // The list is backed by the array, and getSelectedFamilyMemberType indexes it with the
        // spinner's selected index, so the spinner and the lookup must share this same list in the
        // same order.
        familyMemberTypes = Arrays.asList(familyMemberTypeArray);
        familyMemberTypeSpinner.attachDataSource(familyMemberTypes);

        DismissKeyboard();

        //keyboard listeners
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Runs on each layout pass and copies the configuration's keyboard flag into the
                // field, so the field is only as current as the last layout.
                if (getResources().getConfiguration().keyboardHidden ==
                        Configuration.KEYBOARDHIDDEN_NO) {
                    keyboardHidden = false;
                } else {
                    keyboardHidden = true;
                }
            }
        });

        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Setting the flag before dismissing means further scroll events in the same
                // gesture skip DismissKeyboard until a layout pass sets the flag false again.
                if(!keyboardHidden){
                    keyboardHidden = true;
                    DismissKeyboard();
                }
            }
        };

        scrollView = (ScrollView)rootView.findViewById(R.id.contactDetailScrollView);
        // The scroll listener is only attached once the user touches the scroll view, so a scroll
        // from layout alone does not close the keyboard. Each touch removes it before adding it,
        // so the ViewTreeObserver holds it once.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ViewTreeObserver vto = scrollView.getViewTreeObserver();
                vto.removeOnScrollChangedListener(onScrollChangedListener);
                vto.addOnScrollChangedListener(onScrollChangedListener);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

        buttonCreateFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFamilyMember();
            }
        });

        DismissKeyboard();

        return rootView;
    }

    private void createFamilyMember(){
        // Disabled while the request runs; onCreateSuccess and onCreateFailed enable it again.
        buttonCreateFamilyMember.setEnabled(false);
        // A new dialog is built for each request and captured by the callback, which dismisses
        // exactly this one.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating...");

        // When the activity is finishing the dialog is not shown, but the callback still calls
        // dismiss on it.
        if (!getActivity().isFinishing()) progressDialog.show();

        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String displayName = displayNameField.getText().toString();
        // The group id and token come from accountHandler's current primary group and user. The
        // type is the mapped server value, not the spinner label, and only the three names and the
        // switch state go with it.
        Call<GroupMember> createMember = apiClient.createFamilyMember(accountHandler.getPrimaryGroup().getId(), accountHandler.getUser().getToken(), getSelectedFamilyMemberType(), firstName, lastName, displayName, switchCanRecieveHelp.isChecked());

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts and
        // button changes inside them are allowed.
        createMember.enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                progressDialog.dismiss();
                // A successful status with no body counts as a failure, so accountHandler is only
                // ever given a real member.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        onCreateSuccess();
                        accountHandler.addFamilyMember(response.body());
                    } else {
                        onCreateFailed("An error occurred");
                    }
                } else {
                    // The button is enabled again before the error body is read. If the body
                    // parses as an APIError, its message is shown in a long toast. If reading or
                    // parsing throws, for example on a non-JSON body or an empty one that yields
                    // null, the catch shows a generic short toast instead.
                    onCreateFailed();

                    Gson gson = new GsonBuilder().create();

                    APIError mApiError = null;

                    try {
                        mApiError = gson.fromJson(response.errorBody().string(), APIError.class);
                        Toast.makeText(getActivity(), mApiError.getErrorMessage(),
                                Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        onCreateFailed("An error occurred");
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                // Reached when the request could not be made or its response could not be
                // converted; the generic message is shown and the button is enabled again.
                progressDialog.dismiss();
                onCreateFailed("An error occurred");
                t.printStackTrace();
            }
        });
    }

    //match the selection from the spinner to valid values for the member type to send to the server
    private String getSelectedFamilyMemberType(){
        // Example: the label "Other Adult" becomes "Adult", while "Parent" and "Child" are sent
        // unchanged. Any label without a case also falls to "Adult", so adding a new label to the
        // array without a case here sends "Adult".
        String memberType = "";
        switch (familyMemberTypes.get(familyMemberTypeSpinner.getSelectedIndex())){
            case "Parent":
                memberType = "Parent";
                break;
            case "Child":
                memberType = "Child";
                break;
            case "Other Adult":
                memberType = "Adult";
                break;
            default:
                memberType = "Adult";
        }
        return memberType;
    }

    /**
     * Only re-enables the button; the non-success path uses this overload because the parsed error
     * body supplies its own toast.
     */
    public void onCreateFailed() {
        buttonCreateFamilyMember.setEnabled(true);
    }

    public void onCreateFailed(String message) {
        // After the screen is left there is nothing to show the message on.
        if (message != null && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        buttonCreateFamilyMember.setEnabled(true);
    }


    /**
     * The button is enabled first, so it stays usable when there is no activity to finish.
     */
    public void onCreateSuccess() {
        buttonCreateFamilyMember.setEnabled(true);
        // A reply arriving after the screen is left finishes nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
