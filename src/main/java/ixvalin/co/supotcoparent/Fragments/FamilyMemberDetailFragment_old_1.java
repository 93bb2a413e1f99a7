/*
 * Shows and edits one family member's profile: photo, GPS-tracking toggle, grounding, app and
 * internet management, and removal from the family. Button presses post request events on the
 * shared bus, and the matching reply events come back to the @Subscribe methods, which update the
 * screen or finish the activity. Grounding results are also written into the member's Realm roles
 * list. That write, like any other change to the Realm object, fires the change listener, which
 * reloads the photo and resyncs the toggle. A profile photo goes picker → crop → S3 upload → save
 * event, with onActivityResult linking the steps.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.RealmChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Activities.FamilyMemberDetailActivity;
import ixvalin.co.supotcoparent.Activities.ManageAppsActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityMember;
import ixvalin.co.supotcoparent.Adapters.DefaultListAdapter;
import ixvalin.co.supotcoparent.Events.DeleteFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.FeaturePermissionChangedEvent;
import ixvalin.co.supotcoparent.Events.GroundFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.ModifyFeaturePermissionForMemberEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemoveFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Events.SaveUploadedImageToUserEvent;
import ixvalin.co.supotcoparent.Events.UserImageSavedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.ListItem;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.FileNameUtils;
import ixvalin.co.supotcoparent.Utils.SupotcoRoles;
import ixvalin.co.supotcoparent.Views.ImagePicker.DefaultCallback;
import ixvalin.co.supotcoparent.Views.ImagePicker.EasyImage;
import ixvalin.co.supotcoparent.Views.ToggleImageButton;

/**
 * Detail screen for one family member, looked up by the id passed under ARG_ITEM_ID. A null id
 * builds an empty GroupMember and marks it as a new member. Most listeners and buttons are wired
 * only when mItem is non-null.
 */
public class FamilyMemberDetailFragment_old_1 extends BaseFragment

{
    /**
     * Argument key for the member id. A present but null value means a new, empty member, while a
     * missing key leaves mItem null.
     */
    public static final String ARG_ITEM_ID = "item_id";

    private ListView listView;
    private ImageView iv_familyMemberDetail;
    private ProgressBar progressBar;
    private final List<ListItem> listItems = new ArrayList<>();
    private DefaultListAdapter adapter;
    private Toolbar toolbar;
    /**
     * Kept in a field so onDestroyView can detach the same instance it attached.
     */
    private RealmChangeListener realmChangeListener;

    public GroupMember mItem;
    TextView tv_familyMemberName;

    Button btn_groundFamilyMember;
    Button btn_removeFamilyMember;
    LinearLayout btn_changeMembersApps;
    LinearLayout btn_manageMemberInternet;
    LinearLayout btn_manageMemberContacts;

    MyApplication myApp;

    ToggleImageButton featureButtonGPS;

    /**
     * Set only when the member already had a photo when the view was built. After that, the change
     * listener uses the current drawable as the placeholder, so the old photo stays on screen
     * until the new one loads.
     */
    private String previousImageURL;

    /**
     * Set in onCreate only when the key is present. Otherwise it stays true even though mItem is
     * null.
     */
    boolean isNewMember = true;

    @Override
    public void onResume() {
        super.onResume();
        getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * mItem is non-null whenever realmChangeListener is set, because both are assigned together in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realmChangeListener != null) {
            mItem.removeChangeListener(realmChangeListener);
        }
    }

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }


    /**
     * getArguments() must be non-null here. Without ARG_ITEM_ID, mItem stays null and onCreateView
     * wires no listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getActivity().getApplication();
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String id = getArguments().getString(ARG_ITEM_ID);
            if (id == null) {
                mItem = new GroupMember();
                isNewMember = true;

            } else {
                isNewMember = false;
                // If this lookup returns null, onCreateView skips every listener and leaves the
                // buttons unwired.
                mItem = accountHandler.getFamilyMemberByID(getArguments().getString(ARG_ITEM_ID));
            }
        }
    }

    /**
     * Casts the host to FamilyMemberDetailActivity to install the toolbar, so this fragment can
     * only be hosted by that activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_mem_detail, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_android);

        ((FamilyMemberDetailActivity) getActivity()).setSupportActionBar(toolbar);
        ((FamilyMemberDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        featureButtonGPS = (ToggleImageButton) rootView.findViewById(R.id.toggleButtonGPS);

        btn_removeFamilyMember = (Button) rootView.findViewById(R.id.btnRemoveFromFamily);
        btn_groundFamilyMember = (Button) rootView.findViewById(R.id.btnGroundChild);
        btn_changeMembersApps = (LinearLayout) rootView.findViewById(R.id.btnChangeMembersApps);
        btn_manageMemberInternet = (LinearLayout) rootView.findViewById(R.id.btnManageMemberInternet);
        btn_manageMemberContacts = (LinearLayout) rootView.findViewById(R.id.btnContacts);
        iv_familyMemberDetail = (ImageView) rootView.findViewById(R.id.familyDetailImage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        if (mItem != null) {
            // Runs whenever the Realm object changes, for example after a new profile image URL or
            // a roles edit is saved. It reloads the image and resyncs the GPS toggle. onDestroyView
            // removes it.
            realmChangeListener = new RealmChangeListener() {
                @Override
                public void onChange() {
                    // A null URL just hides the spinner. A non-null URL shows it until Picasso
                    // reports success or error.
                    if (mItem.getProfileImageURL() != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (previousImageURL != null) {
                            Picasso.with(getActivity()).load(mItem.getProfileImageURL())
                                    .placeholder(iv_familyMemberDetail.getDrawable())
                                    .into(iv_familyMemberDetail, new Callback() {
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
                            Picasso.with(getActivity()).load(mItem.getProfileImageURL())
                                    .placeholder(R.drawable.avatar_placeholder_400)
                                    .into(iv_familyMemberDetail, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBar.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            progressBar.setVisibility(View.INVISIBLE);
                                        }
                                    });
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    setupFeatureToggleButtons();
                }
            };
            // Attached only after mItem is known to be non-null. The onDestroyView check relies on
            // this pairing.
            mItem.addChangeListener(realmChangeListener);

            getActivity().setTitle(mItem.getDisplayName());
            iv_familyMemberDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picked file comes back through onActivityResult, where EasyImage routes
                    // it to beginCrop.
                    EasyImage.openChooserWithGallery(getActivity(), "Select Photo", 0);
                }
            });
            if (mItem.getProfileImageURL() != null) {
                progressBar.setVisibility(View.VISIBLE);

                // Recorded before loading, so later changes to the URL use the currently shown
                // image as their placeholder.
                previousImageURL = mItem.getProfileImageURL();
                Picasso.with(getActivity()).load(mItem.getProfileImageURL())
                        .placeholder(R.drawable.avatar_placeholder_400)
                        .into(iv_familyMemberDetail, new Callback() {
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
                progressBar.setVisibility(View.INVISIBLE);
            }

            btn_removeFamilyMember.setText("Delete " + mItem.getDisplayName());
            btn_removeFamilyMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is deleted until the user confirms; dismissing the dialog posts
                    // nothing.
                    final ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance("Are you sure you want to remove " + mItem.getDisplayName() + " from your family? This is permanent");
                    confirmationDialogFragment.setConfirmationListener(new ConfirmationDialogFragment.ConfirmationListener() {
                        @Override
                        public void onConfirm() {
                            // The reply comes back as OnFamilyMemberRemovedEvent, which finishes
                            // the activity, or as OnFamilyMemberRemoveFailedEvent, which also
                            // finishes it after a toast.
                            getBus().post(new DeleteFamilyMemberEvent(mItem.getId(), mItem.getGroup().getId()));
                        }
                    });
                    confirmationDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                }
            });

            // Puts the toggle in line with the stored flag before the change listener below is
            // attached.
            setupFeatureToggleButtons();

            featureButtonGPS.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked) {
                    // Each flip posts the new state under the "gpstracking" feature key. The
                    // FeaturePermissionChangedEvent reply is only logged, and the toggle shows the
                    // stored flag again on the next Realm change.
                    getBus().post(new ModifyFeaturePermissionForMemberEvent("gpstracking", mItem.getId(), isChecked));
                }
            });
            // Only members whose roles include the exact string "Child" get the ground, apps and
            // internet buttons. For everyone else those are hidden, and the contacts entry is
            // hidden too.
            if (isChild()) {
                btn_groundFamilyMember.setVisibility(View.VISIBLE);
                if (isGrounded()) {
                    btn_groundFamilyMember.setText("Un-Ground " + mItem.getDisplayName());
                } else {
                    btn_groundFamilyMember.setText("Ground " + mItem.getDisplayName());
                }
                btn_groundFamilyMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for the opposite of the current state. For example, roles
                        // ["Child","Grounded"] give isGrounded() true, so false is posted, which
                        // means un-ground. The label and roles change only when the success event
                        // arrives.
                        boolean grounded = !isGrounded();
                        getBus().post(new GroundFamilyMemberEvent(mItem.getId(), mItem.getGroup().getId(), accountHandler.getUser().getToken(), grounded));
                    }
                });
                btn_changeMembersApps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), ManageAppsActivity.class);
                        // Both management screens receive the member under the extra key
                        // "groupMemberID".
                        i.putExtra("groupMemberID", mItem.getId());
                        startActivity(i);
                    }
                });
                btn_manageMemberInternet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), URLListActivityMember.class);
                        i.putExtra("groupMemberID", mItem.getId());
                        startActivity(i);
                    }
                });
            } else {
                btn_changeMembersApps.setVisibility(View.INVISIBLE);
                btn_manageMemberInternet.setVisibility(View.INVISIBLE);
                btn_groundFamilyMember.setVisibility(View.GONE);
                btn_manageMemberContacts.setVisibility(View.INVISIBLE);
            }

            // A member with the "GroupAdmin" role cannot be deleted from this screen.
            if (isMainParent()) {
                btn_removeFamilyMember.setVisibility(View.INVISIBLE);
            } else {
                btn_removeFamilyMember.setVisibility(View.VISIBLE);
            }

        }

        return rootView;
    }

    /**
     * Copies the stored GPS flag onto the toggle. It is called at setup and again on every Realm
     * change.
     */
    private void setupFeatureToggleButtons() {
        if (mItem.getGpsTrackingEnabled()) {
            featureButtonGPS.setChecked(true);
        } else {
            featureButtonGPS.setChecked(false);
        }
    }

    private Boolean isMainParent() {
        return SupotcoRoles.doesListContainRole(mItem.getRoles(), "GroupAdmin");
    }

    /**
     * Handles two steps of the photo flow. EasyImage sees every result first and passes a picked
     * file to beginCrop. The crop activity's own result then returns here with Crop.REQUEST_CROP
     * and goes to handleCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                beginCrop(Uri.fromFile(imageFile));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A camera photo taken but then canceled is deleted, so it does not stay on
                    // disk.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        // Canceled crops are ignored; every other result code, errors included, reaches
        // handleCrop.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }

    }

    /**
     * The extension comes from the first source that gives a non-empty answer: the file name, then
     * FileNameUtils' URI lookup, then the MIME type. For example, "IMG_1.jpg" gives "jpg", so the
     * output is cacheDir/cropped.jpg, and a later crop with the same extension overwrites it.
     */
    private void beginCrop(Uri source) {
        String filename = new File(source.getPath()).getName();
        String ext = FileNameUtils.getExtension(filename);
        if (ext == null || ext.equals("")) {
            ext = FileNameUtils.getExtension(getActivity(), source);
        }
        if (ext == null || ext.equals("")) {
            ext = FileNameUtils.getMimeType(getActivity(), source);
        }
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped." + ext));
        // The result is cropped square and scaled to at most 500×500 pixels before upload.
        Crop.of(source, destination).asSquare().withMaxSize(500, 500).start(getActivity());
    }

    /**
     * Uses the same three-step extension lookup as beginCrop, this time on the cropped file.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageURI = Crop.getOutput(result);
            File uploadFile = new File(imageURI.getPath());
            String ext = FileNameUtils.getExtension(uploadFile);
            if (ext == null || ext.equals("")) {
                ext = FileNameUtils.getExtension(getActivity(), imageURI);
            }
            if (ext == null || ext.equals("")) {
                ext = FileNameUtils.getMimeType(getActivity(), imageURI);
            }
            // Member id "abc" and extension "png" give "abc-<random UUID>.png", so each upload
            // gets a new key and an earlier object is never overwritten.
            String uploadKey = getUniqueFilename(mItem.getId()) + "." + ext;
            try {
                TransferObserver observer = mMyApp.uploadImage(uploadKey, uploadFile);
                observer.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only a COMPLETED transfer posts the save request, carrying the public
                        // URL built from the key. Its UserImageSavedEvent reply reloads the image.
                        if (state.equals(TransferState.COMPLETED)) {
                            getBus().post(new SaveUploadedImageToUserEvent(mItem.getGroup().getId(), mItem.getId(), myApp.getS3ImageUrlWithKey(uploadKey)));
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Scales to a whole percent before dividing: 512 of 2048 bytes gives 51200
                        // / 2048 = 25.
                        int percentage = (int) (bytesCurrent * 100L / bytesTotal);
                        Log.d("SUPOTUPLOAD", String.valueOf(percentage) + "% Image uploaded");
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        ex.printStackTrace();
                    }

                });
            } catch (Exception e) {
                // Any exception from starting the upload ends here with a toast, and nothing is
                // posted to the bus.
                Toast.makeText(getActivity(), "Cannot upload yet, try again in a few seconds, Amazon SDK bug", Toast.LENGTH_LONG).show();
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // On a crop error the toast shows the error that Crop put into the result intent.
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Member id, a hyphen and a random UUID: unique per call even for the same member.
     */
    private String getUniqueFilename(String memberID) {
        return memberID + "-" + UUID.randomUUID().toString();
    }

    /**
     * The match is exact and case-sensitive, and a null mItem counts as not a child.
     */
    private boolean isChild() {
        if (mItem != null) {
            for (RealmString role : mItem.getRoles()) {
                if (role.getVal().equals("Child")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same role scan as isChild, here looking for "Grounded".
     */
    private boolean isGrounded() {
        if (mItem != null) {
            for (RealmString role : mItem.getRoles()) {
                if (role.getVal().equals("Grounded")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Subscribe
    public void onFamilyMemberDeleted(OnFamilyMemberRemovedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberRemovedEvent");
        // The bus may carry removals of other members, so the activity is finished only when the
        // event's id matches this one.
        if (event.getGroupMemberID().equals(mItem.getId())) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onFamilyMemberGrounded(OnFamilyMemberGroundedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberGroundedEvent");
        // Only successful replies change anything, in either direction. Failures arrive separately
        // as OnFamilyMemberGroundFailedEvent, which shows a toast.
        if (event.isGrounding()) {
            if (event.isDidSucceed()) {
                btn_groundFamilyMember.setText("Un-Ground " + mItem.getDisplayName());
                // Writing the role into Realm also fires the change listener, and isGrounded()
                // sees the new state on the next tap.
                addToRolesArrayUnique("Grounded");
            }

        } else {

            if (event.isDidSucceed()) {
                btn_groundFamilyMember.setText("Ground " + mItem.getDisplayName());
                removeFromRolesArray("Grounded");
            }
        }
    }

    @Subscribe
    public void onFamilyMemberFeaturePermissionChanged(FeaturePermissionChangedEvent event) {
        Log.d("SUPOTEVENTS", "GPSTrackingPermissionChangedEvent");
    }

    @Subscribe
    public void onFamilyMemberGroundFailed(OnFamilyMemberGroundFailedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberGroundFailedEvent");
        // Shows the server's error text. The button label and roles are left as they were.
        Toast.makeText(getActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onFamilyMemberDeleteFailed(OnFamilyMemberRemoveFailedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberRemoveFailedEvent");
        Toast.makeText(getActivity(), "Failed to delete family member", Toast.LENGTH_SHORT).show();
        // The screen closes even though the member still exists.
        getActivity().finish();
    }

    @Subscribe
    public void onUserImageSavedSuccess(UserImageSavedEvent event) {
        Log.d("SUPOTEVENTS", "UserImageSavedEvent");
        // A null URL in the reply leaves the current image and the spinner as they are.
        if (event.getImageURL() != null) {
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(event.getImageURL()).placeholder(R.drawable.avatar_placeholder_400).into(iv_familyMemberDetail, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The full list is scanned for a match. Realm is written only when the value is absent, so the
     * same role never appears twice.
     */
    private void addToRolesArrayUnique(String newItem) {
        boolean contains = false;
        for (RealmString arrItem : mItem.getRoles()) {
            if (arrItem.getVal().equals(newItem)) {
                contains = true;
            }
        }
        if (!contains) {
            // A Realm-managed list can only be changed inside a write transaction.
            getRealm().beginTransaction();
            mItem.getRoles().add(new RealmString(newItem));
            getRealm().commitTransaction();
        }
    }

    /**
     * Every entry equal to the value is removed, each in its own transaction.
     */
    private void removeFromRolesArray(String item) {
        for (int i = 0; i < mItem.getRoles().size(); i++) {
            if (mItem.getRoles().get(i).getVal().equals(item)) {
                getRealm().beginTransaction();
                mItem.getRoles().remove(i);
                getRealm().commitTransaction();
            }
        }
    }
}
