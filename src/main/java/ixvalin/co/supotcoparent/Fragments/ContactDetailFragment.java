/*
 * Shows an editable form for one group contact, fills it from a stored ContactListItem or a blank
 * one, and sends the edits to the API. onCreate picks the item from the fragment arguments, and
 * onCreateView binds the fields and wires save and delete. Save runs validate(), then
 * sendNewContact or updateContact, and each of those calls uploadImage. An image reaches the
 * upload through onActivityResult: the picker result goes to beginCrop, and the crop result goes
 * to handleCrop, which keeps imageUploadUri for the next save. Successful responses update
 * accountHandler's store and finish the host activity.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.ShortNumberInfo;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmChangeListener;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import ixvalin.co.supotcoparent.Events.OnContactDeletedEvent;
import ixvalin.co.supotcoparent.Events.SaveUploadedImageToUserEvent;
import ixvalin.co.supotcoparent.Models.APIError;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.Models.RetroRemoveContactResponse;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.FileNameUtils;
import ixvalin.co.supotcoparent.Views.ImagePicker.DefaultCallback;
import ixvalin.co.supotcoparent.Views.ImagePicker.EasyImage;

public class ContactDetailFragment extends BaseFragment {

    /**
     * Argument key for the contact id. A present key with a null value means a new contact. An
     * absent key leaves mItem null, so onCreateView binds nothing.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Holds either the item returned by accountHandler or a local blank one; save and delete check
     * isValid() on it before using its id.
     */
    public ContactListItem mItem;

    Switch helpSwitch, canCallSwitch, canMessageSwitch;
    Button contactDetailSaveButton, contactDetailDeleteButton;
    EditText nameField, numberField, minutesField, timeField;
    ScrollView scrollView;
    MyApplication myApp;

    /**
     * Hides the soft keyboard using nameField's window token. HIDE_IMPLICIT_ONLY leaves a keyboard
     * the user opened explicitly in place. Does nothing until nameField is bound, which never
     * happens when mItem is null.
     */
    public void DismissKeyboard(){
        if (nameField != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {
    }

    public static final int PICK_CONTACT_REQUEST = 2007;  // The request code

    /**
     * Written by the global layout listener and read by the scroll listener, so a scroll dismisses
     * the keyboard only while this flag says one is shown.
     */
    boolean keyboardHidden = true;
    /**
     * Chooses add versus update on save and hides the delete button; it stays true when the
     * arguments lack the key.
     */
    boolean isNewContact = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Used when an upload completes, to turn the upload key into an S3 image URL.
        myApp = (MyApplication) getActivity().getApplication();

        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String key = getArguments().getString(ARG_ITEM_ID);
            if (key == null){
                mItem = new ContactListItem("");
                isNewContact = true;
            } else {
                isNewContact = false;
                // If the lookup finds no contact, mItem is null and onCreateView leaves the layout
                // unbound.
                mItem = accountHandler.getContactListItemByID(getArguments().getString(ARG_ITEM_ID));
            }
        }
    }


    private CircleImageView iv_contactMemberDetail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_contact_detail, container, false);

        // Without an item the layout is returned with no fields or listeners, so validate() and
        // the save/delete paths can't run.
        if (mItem != null) {

            iv_contactMemberDetail = (CircleImageView) rootView.findViewById(R.id.contactDetailImage);
            contactDetailSaveButton = (Button) rootView.findViewById(R.id.contactDetailSaveButton);
            contactDetailDeleteButton = (Button) rootView.findViewById(R.id.contactDetailDeleteButton);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            // Only an existing contact has a server id to remove, so delete is hidden for a new
            // one.
            if (isNewContact) {
                contactDetailDeleteButton.setVisibility(View.GONE);
            } else {
                contactDetailDeleteButton.setVisibility(View.VISIBLE);
            }

            iv_contactMemberDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked file comes back through EasyImage.handleActivityResult in
                    // onActivityResult, under a request code other than PICK_CONTACT_REQUEST.
                    EasyImage.openChooserWithGallery(getActivity(), "Select Photo", 0);
                }
            });

            contactDetailSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // validate() marks every bad field at once and returns false, so nothing is
                    // sent until all fields pass.
                    if (validate()) {

                        if (isNewContact) {
                            // validate() has checked that the minutes parse.
                            sendNewContact(nameField.getText().toString().trim(), numberField.getText().toString().trim(), true, canCallSwitch.isChecked(), canMessageSwitch.isChecked(), Integer.parseInt(minutesField.getText().toString().trim()), timeField.getText().toString().trim());
                        } else {
                            if (mItem.isValid()) {
                                // The stored id, not a form field, identifies the contact on the
                                // server; help is passed as true in both branches.
                                updateContact(mItem.getId(), nameField.getText().toString().trim(), numberField.getText().toString().trim(), true, canCallSwitch.isChecked(), canMessageSwitch.isChecked(), Integer.parseInt(minutesField.getText().toString().trim()), timeField.getText().toString().trim());
                            } else {
                                // Contact is no longer valid, dismiss
                                getActivity().finish();
                            }
                        }
                    }
                }


            });

            contactDetailDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with save, a contact that is no longer valid dismisses the screen.
                    if (mItem.isValid()) {
                        deleteContact(mItem.getId());
                    } else {
                        getActivity().finish();
                    }
                }
            });

            // Loads the image for the item's current URL; for a valid item the change listener
            // below reloads it whenever the stored item changes.
            loadProfileImage();

            // A change listener is added only for a valid item; for a new contact the local
            // ContactListItem has none, and its image is reloaded only here. onDestroyView
            // removes it.
            if (mItem.isValid()) {

                itemChangeListener = new RealmChangeListener() {
                    @Override
                    public void onChange() {
                        loadProfileImage();
                    }
                };
                mItem.addChangeListener(itemChangeListener);
            }

            nameField = (EditText) rootView.findViewById(R.id.nameEditText);
            nameField.setText(mItem.getName());

            numberField = (EditText) rootView.findViewById(R.id.numberEditText);
            numberField.setText(mItem.getNumber());

            canCallSwitch = (Switch) rootView.findViewById(R.id.canCallSwitch);
            canCallSwitch.setChecked(mItem.isCanCall());

            canMessageSwitch = (Switch) rootView.findViewById(R.id.canMessageSwitch);
            canMessageSwitch.setChecked(mItem.isCanMessage());

            minutesField = (EditText) rootView.findViewById(R.id.minutesEditText);
            // Cast to int and joined to an empty string so setText gets text; setText(int) would
            // treat the number as a resource id.
            minutesField.setText("" + (int)mItem.getMinutesLeft());

            timeField = (EditText) rootView.findViewById(R.id.timePeriodEditText);
            timeField.setText("" + (int)mItem.getTimePeriod());

            DismissKeyboard();
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    // Configuration.keyboardHidden reports whether any keyboard is available, hard
                    // or soft. The isAdded() guard matters because getResources() needs an
                    // attached fragment, so layout passes after detach are ignored.
                    if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
                        keyboardHidden = false;
                    } else {
                        keyboardHidden = true;
                    }
                }
            }
        });

        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The flag is set before dismissing, so later scroll events skip the call until a
                // layout pass sets it back to false.
                if (!keyboardHidden) {
                    // hide the keyboard
                    keyboardHidden = true;
                    DismissKeyboard();
                }
            }
        };

        scrollView = (ScrollView) rootView.findViewById(R.id.contactDetailScrollView);
        // Every touch registers the listener on the tree observer, once; returning false lets the
        // ScrollView still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewTreeObserver vto = scrollView.getViewTreeObserver();
                vto.removeOnScrollChangedListener(onScrollChangedListener);
                vto.addOnScrollChangedListener(onScrollChangedListener);
                return false;
            }
        });

        DismissKeyboard();
        return rootView;
    }

    private ProgressBar progressBar;
    /**
     * Non-null only when the listener was registered, which is the condition onDestroyView checks
     * before removing it.
     */
    private RealmChangeListener itemChangeListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itemChangeListener != null) {
            // Removing it stops Realm from calling loadProfileImage against views of a destroyed
            // layout.
            mItem.removeChangeListener(itemChangeListener);
        }
    }

    private void loadProfileImage() {
        // A null or empty URL hides the progress bar and keeps whatever image the layout already
        // shows.
        if (mItem.getProfileImageUrl() != null && !mItem.getProfileImageUrl().equals("") && !mItem.getProfileImageUrl().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // The placeholder shows while loading; both callbacks only hide the progress bar,
            // whatever the outcome.
            Picasso.with(getActivity()).load(mItem.getProfileImageUrl())
                    .placeholder(R.drawable.avatar_placeholder_400)
                    .into(iv_contactMemberDetail, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a new contact to the primary group with Y/N permission flags and the user token. For a
     * successful body it stores the returned contact, uploads any cropped image under the server's
     * new id and finishes the activity. An error body is parsed as APIError and its message is
     * shown in a toast.
     */
    private void sendNewContact(String name, String number, Boolean help, Boolean canCall, Boolean canMessage, int minutesLeft, String timePeriod) {

        Call<ContactListItem> addContactCall = apiClient.addGroupContact(
                accountHandler.getPrimaryGroup().getId(),
                name,
                number,
                help,
                booleanToYNString(canCall),
                booleanToYNString(canMessage),
                minutesLeft,
                timePeriod,
                accountHandler.getUser().getToken());

        addContactCall.enqueue(new retrofit2.Callback<ContactListItem>() {
            @Override
            public void onResponse(Call<ContactListItem> call, Response<ContactListItem> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        accountHandler.addContact(response.body());
                        // The upload runs only after the server replies, because the event posted
                        // on completion needs the id the server assigned.
                        uploadImage(response.body().getId());
                        // As in updateContact, a response arriving after detach finishes nothing.
                        if (getActivity() != null) {
                            // The transfer keeps running after finish; its listener posts the
                            // event when it completes.
                            getActivity().finish();
                        }
                    }

                } else {
                    Gson gson = new GsonBuilder().create();
                    APIError mApiError;
                    try {
                        // Any exception from reading or parsing the error body is caught and
                        // printed, so no toast appears.
                        mApiError = gson.fromJson(response.errorBody().string(), APIError.class);
                        Toast.makeText(getActivity(), mApiError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactListItem> call, Throwable t) {
                // Network failures are only printed, and the screen stays open with the user's
                // input.
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts the image upload under the existing id before sending the field changes, so the two
     * requests run independently. The field update is sent whether or not an image is pending.
     */
    private void updateContact(String id, String name, String number, Boolean help, Boolean canCall, Boolean canMessage, int minutesLeft, String timePeriod) {

        uploadImage(id);

        Call<ContactListItem> updateContactCall = apiClient.updateGroupContact(
                accountHandler.getPrimaryGroup().getId(),
                id,
                name,
                number,
                help,
                booleanToYNString(canCall),
                booleanToYNString(canMessage),
                minutesLeft,
                timePeriod,
                accountHandler.getUser().getToken());

        updateContactCall.enqueue(new retrofit2.Callback<ContactListItem>() {
            @Override
            public void onResponse(Call<ContactListItem> call, Response<ContactListItem> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if (response.body() != null) {
                            // Stores the server's copy through addContact, the same call the add
                            // path uses.
                            accountHandler.addContact(response.body());

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                } else {

                    Gson gson = new GsonBuilder().create();
                    APIError mApiError;
                    try {
                        mApiError = gson.fromJson(response.errorBody().string(), APIError.class);
                        // Reading or parsing failures here are caught with no output.
                        Toast.makeText(getActivity(), mApiError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactListItem> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Maps a permission switch to the "Y"/"N" string the API takes; callers pass isChecked()
     * results, so the value is never null.
     */
    private String booleanToYNString(Boolean bool){

        if (bool) return "Y";
        return "N";
    }

    /**
     * Asks the server to remove the contact from the primary group; unlike add and update, no user
     * token is sent. On success it deletes the stored item by the id the server reports, posts
     * OnContactDeletedEvent with that id and finishes.
     */
    private void deleteContact(String contactID) {

        Call<RetroRemoveContactResponse> removeContactCall = apiClient.removeGroupContact(
                accountHandler.getPrimaryGroup().getId(),
                contactID);

        removeContactCall.enqueue(new retrofit2.Callback<RetroRemoveContactResponse>() {
            @Override
            public void onResponse(Call<RetroRemoveContactResponse> call, Response<RetroRemoveContactResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if (response.body() != null) {

                            // The list below is paused, off the bus, so the event misses it; it
                            // reads the store again when it resumes.
                            accountHandler.deleteContactListItemByID(response.body().getRemovedContact());
                            getBus().post(new OnContactDeletedEvent(response.body().getRemovedContact()));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                } else {

                    Gson gson = new GsonBuilder().create();
                    APIError mApiError;
                    try {
                        mApiError = gson.fromJson(response.errorBody().string(), APIError.class);
                        Toast.makeText(getActivity(), mApiError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<RetroRemoveContactResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shared across instances; validate() uses it so emergency numbers skip the length and format
     * checks.
     */
    private static final ShortNumberInfo shortInfo = ShortNumberInfo.getInstance();



    /**
     * Field errors are set or cleared on every call so that stale messages go away. Returns false
     * if the name or number is empty, if the minutes are not a whole number, or if a number of 7
     * or more characters without * or # does not parse as a valid number.
     */
    public boolean validate() {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        boolean valid = true;

        String contactName = nameField.getText().toString();
        String contactNumber = numberField.getText().toString();

        // Validate name
        if (contactName.isEmpty()) {
            nameField.setError("Please enter a name for the contact!");
            valid = false;
        } else {
            nameField.setError(null);
        }

        // Validate minutes
        try {
            Integer.parseInt(minutesField.getText().toString().trim());
            minutesField.setError(null);
        } catch (NumberFormatException e) {
            minutesField.setError("Please enter the minutes for the contact!");
            valid = false;
        }

        // Validate number
        if (contactNumber.isEmpty()) {
            numberField.setError("Please enter a number for the contact!");
            valid = false;
        } else {

            // Region code for the emergency check, taken from the resources' locale, e.g. "US" for
            // en_US.
            String country = getActivity().getResources().getConfiguration().locale.getCountry();

            // A region emergency number such as 911 or 112 is accepted as entered.
            if (country != null && shortInfo.isEmergencyNumber(contactNumber, country)) {
                numberField.setError(null);
            } else if (contactNumber.length() > 6) {

                // Among numbers longer than six characters, those with * or # are treated as
                // service codes and accepted without parsing.
                if (!contactNumber.contains("*") && !contactNumber.contains("#")) {

                    // Parsing uses the default locale's country as the region, so a number written
                    // without a + country code is read as local to that country.
                    Phonenumber.PhoneNumber contactPhoneNumber = getPhoneNumberFromString(contactNumber);

                    if (contactPhoneNumber != null) {

                        // A number that parses but matches no valid pattern, such as one with too
                        // few digits, is rejected here.
                        if (!phoneUtil.isValidNumber(contactPhoneNumber)) {
                            numberField.setError("Unable to recognise phone number format!");
                            valid = false;
                        } else {

                            numberField.setError(null);
                        }

                    } else {

                        numberField.setError("Unable to recognise phone number format!");
                        valid = false;
                    }


                } else {
                    numberField.setError(null);
                }

            } else {
                // Six characters or fewer always pass, so a short code like "1234" is accepted
                // with no format check.
                numberField.setError(null);
            }
        }

        return valid;
    }


    /**
     * Returns null instead of throwing when the text can't be parsed, and validate() treats null
     * as an unrecognised format.
     */
    private Phonenumber.PhoneNumber getPhoneNumberFromString(String phoneNumberString) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;

        try {
            number = phoneUtil.parse(phoneNumberString, Locale.getDefault().getCountry());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        return number;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Fills name and number from the first row of the phone data returned by a contact-pick
        // intent.
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Check which request we're responding to
            if (resultCode == Activity.RESULT_OK) {
                // Make sure the request was successful

                Uri contactUri = data.getData();
                // We only need the NUMBER and DISPLAY_NAME columns
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                // Perform the query on the contact to get the NUMBER and DISPLAY_NAME columns
                Cursor cursor = getActivity().getContentResolver()
                        .query(contactUri, projection, null, null, null);
                assert cursor != null;
                cursor.moveToFirst();

                // Retrieve the phone number and name
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                try {

                    String number = cursor.getString(numberColumn);
                    String name = cursor.getString(nameColumn);
                    numberField.setText(number);
                    nameField.setText(name);

                } catch (Exception e) {
                    // A failure reading the row leaves both fields unchanged; the cursor is still
                    // closed below.
                    Toast.makeText(getActivity(), "Unable to read contact info", Toast.LENGTH_LONG).show();
                }

                cursor.close();

            }
        } else {

            // Every other request code goes to the image picker first, and a crop result is then
            // also handled below. A cancelled result skips the crop.
            EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

                    e.printStackTrace();
                }

                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                    // A picked image goes to the cropper, and only the crop output is ever
                    // uploaded.
                    beginCrop(Uri.fromFile(imageFile));
                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {

                    if (source == EasyImage.ImageSource.CAMERA) {

                        // A cancelled camera capture can still leave a photo file behind, so it is
                        // deleted.
                        File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                        if (photoFile != null) photoFile.delete();
                    }
                }
            });

            if (resultCode != Activity.RESULT_CANCELED) {

                // Crop.REQUEST_CROP results reach handleCrop only when not cancelled, after
                // EasyImage has also seen them.
                if (requestCode == Crop.REQUEST_CROP) {
                    handleCrop(resultCode, data);
                }
            }
        }
    }

    /**
     * Set only by a successful crop and read by uploadImage on save; nothing here resets it after
     * an upload.
     */
    private Uri imageUploadUri;

    /**
     * Tries three sources for the output extension in turn: the file name, then the content URI,
     * then the MIME type helper. The crop is a square of at most 500x500 written to
     * contactcropped.<ext> in the cache dir, so each crop replaces the previous file with that
     * name.
     */
    private void beginCrop(Uri source) {

        String ext = FileNameUtils.getExtension(new File(source.getPath()).getName());

        if (ext == null || ext.equals("")) {
            ext = FileNameUtils.getExtension(getActivity(), source);
        }

        if (ext == null || ext.equals("")) {
            ext = FileNameUtils.getMimeType(getActivity(), source);
        }

        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "contactcropped" + "." + ext));
        Crop.of(source, destination).asSquare().withMaxSize(500, 500).start(getActivity());

    }

    /**
     * Shows the crop output in the avatar and keeps its URI for uploadImage. A crop error shows
     * its message in a toast, and any other result code is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {

        if (resultCode == Activity.RESULT_OK) {

            Uri imageURI = Crop.getOutput(result);
            iv_contactMemberDetail.setImageURI(imageURI);

            // Keep for upload on save
            imageUploadUri = imageURI;

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing without a cropped image. The key is mItem's id, a dash, a random UUID and the
     * extension, e.g. "abc-<uuid>.jpg", so each upload gets a new name. On COMPLETED the listener
     * posts SaveUploadedImageToUserEvent carrying the group id, the contactMemberID argument and
     * the S3 URL for the key.
     */
    private void uploadImage(final String contactMemberID) {

        if (imageUploadUri != null) {
            File uploadFile = new File(imageUploadUri.getPath());   // when setting from camera AND gallery as a result of crop intent
            String ext = FileNameUtils.getExtension(uploadFile);

            if (ext == null || ext.equals("")) {
                ext = FileNameUtils.getExtension(getActivity(), imageUploadUri);
            }

            if (ext == null || ext.equals("")) {
                ext = FileNameUtils.getMimeType(getActivity(), imageUploadUri);
            }

            final String uploadKey = getUniqueFilename(mItem.getId()) + "." + ext;

            try {

                TransferObserver observer = mMyApp.uploadImage(uploadKey, uploadFile);
                observer.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {

                        if (state == TransferState.COMPLETED) {

                            getBus().post(new SaveUploadedImageToUserEvent(accountHandler.getPrimaryGroup().getId(), contactMemberID, myApp.getS3ImageUrlWithKey(uploadKey)));
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                        // Multiplies as long before dividing, e.g. 512 of 2048 bytes gives 51200 /
                        // 2048 = 25.
                        int percentage = (int) (bytesCurrent * 100 / bytesTotal);
                        Log.d("SUPOTUPLOAD", String.valueOf(percentage) + "% Image uploaded");
                    }

                    @Override
                    public void onError(int id, Exception ex) {

                        ex.printStackTrace();
                    }
                });



            } catch (Exception e) {
                // Any exception from starting the transfer ends in this toast, and the contact
                // save goes on without the image.
                Toast.makeText(getActivity(), "Cannot upload yet, try again in a few seconds, Amazon SDK bug", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A random UUID keeps keys distinct across repeated uploads for the same member.
     */
    private String getUniqueFilename(String memberID) {

        return memberID + "-" + UUID.randomUUID().toString();
    }
}
