/*
 * Shows one family member's detail screen: it loads the member named in the fragment arguments,
 * shows the profile photo, and wires buttons that post remove and ground requests on the event bus
 * or open the app and URL management activities. Bus results arrive only between onResume and
 * onPause, and the @Subscribe handlers update button labels, write the member's roles through
 * Realm, or finish the activity. A new photo goes from the chooser to beginCrop, then to
 * handleCrop, which uploads it and, on completion, posts an event to save its URL. Realm change
 * listeners on the member reload the image and relabel the buttons whenever the stored object
 * changes.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import io.realm.RealmChangeListener;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import ixvalin.co.supotcoparent.Activities.ManageAppsActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityMember;
import ixvalin.co.supotcoparent.Events.DeleteFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.GroundFamilyMemberEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberGroundedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemoveFailedEvent;
import ixvalin.co.supotcoparent.Events.OnFamilyMemberRemovedEvent;
import ixvalin.co.supotcoparent.Events.SaveUploadedImageToUserEvent;
import ixvalin.co.supotcoparent.Events.UserImageSavedEvent;
import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.FileNameUtils;
import ixvalin.co.supotcoparent.Utils.SupotcoRoles;
import ixvalin.co.supotcoparent.Views.ImagePicker.DefaultCallback;
import ixvalin.co.supotcoparent.Views.ImagePicker.EasyImage;

/**
 * onCreate reads getArguments() directly, so the fragment must be created with an arguments bundle
 * set.
 */
public class FamilyMemberDetailFragment_old extends BaseFragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * The family member this fragment is presenting.
     */
    public GroupMember mItem;
    /**
     * The second member listener built in onCreateView; it only rewrites the remove and ground
     * button labels.
     */
    private RealmChangeListener realmChangeListener;
    Button btn_removeFamilyMember;
    Button btn_groundFamilyMember;
    Button btn_changeMembersApps;
    Button btn_manageMemberInternet;
    Button btn_manageMemberContacts;
    private ImageView iv_familyMemberDetail;
    private ProgressBar progressBar;
    /**
     * Set only when the member already had a photo at view creation; while it is non-null, the
     * first change listener uses the current drawable as the placeholder instead of the stock
     * avatar.
     */
    private String previousImageURL;

    /**
     * Cast from the host activity in onCreate; handleCrop uses it to turn an upload key into an S3
     * image URL.
     */
    MyApplication myApp;

    /**
     * True when the argument ID was null and a blank GroupMember was created instead of looked up.
     */
    boolean isNewMember = true;

    public FamilyMemberDetailFragment_old() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events are delivered here only while registered, so results posted while the
        // fragment is paused (for example, while the crop screen is on top) do not reach these
        // handlers.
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

    @Override
    public void onNetworkAdapterStateChange(AdaptersState adapterState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the application object is a MyApplication; any other type throws
        // ClassCastException here.
        myApp = (MyApplication) getActivity().getApplication();

        // A present key with a null value means a new, empty member. A present non-null value is
        // looked up by ID. When the key is absent, mItem stays null and isNewMember keeps its
        // default of true.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // No ID means a new, empty member
            String memberID = getArguments().getString(ARG_ITEM_ID);
            if (memberID == null) {
                mItem = new GroupMember();
                isNewMember = true;
            } else {
                isNewMember = false;
                mItem = accountHandler.getFamilyMemberByID(getArguments().getString(ARG_ITEM_ID));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_family_mem_detail, container, false);


        btn_removeFamilyMember = (Button) rootView.findViewById(R.id.btnRemoveFromFamily);
        btn_groundFamilyMember = (Button) rootView.findViewById(R.id.btnGroundChild);
        btn_changeMembersApps = (Button) rootView.findViewById(R.id.btnChangeMembersApps);
        btn_manageMemberInternet = (Button) rootView.findViewById(R.id.btnManageMemberInternet);
        btn_manageMemberContacts = (Button) rootView.findViewById(R.id.btnContacts);

        iv_familyMemberDetail = (ImageView) rootView.findViewById(R.id.familyDetailImage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);


        // With no member, none of the image, title or button wiring runs, and the views keep their
        // layout defaults.
        if (mItem != null) {
            // Runs on every change to the stored member; with a URL it shows the progress bar, and
            // the Picasso callback hides it on both success and error.
            mItem.addChangeListener(new RealmChangeListener() {
                @Override
                public void onChange() {
                    if (mItem.getProfileImageURL() != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (previousImageURL != null) {

                            // Keep the current image on screen while the new one loads
                            Picasso.with(getActivity())
                                    .load(mItem.getProfileImageURL())
                                    .placeholder(iv_familyMemberDetail.getDrawable())
                                    .into(iv_familyMemberDetail, new com.squareup.picasso.Callback() {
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

                            Picasso.with(getActivity())
                                    .load(mItem.getProfileImageURL())
                                    .placeholder(R.drawable.avatar_placeholder_400)
                                    .into(iv_familyMemberDetail, new com.squareup.picasso.Callback() {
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

                }
            });

            // The activity title tracks the member's display name at view creation; later renames
            // are not reflected here.
            getActivity().setTitle(mItem.getDisplayName());


            iv_familyMemberDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0; the picked image is handled in onActivityResult through
                    // EasyImage.handleActivityResult.
                    EasyImage.openChooserWithGallery(getActivity(), "Select Photo", 0);
                }
            });
            if (mItem.getProfileImageURL() != null) {
                progressBar.setVisibility(View.VISIBLE);
                // Recording the URL here is what makes later change-listener reloads keep the
                // shown photo as the placeholder.
                previousImageURL = mItem.getProfileImageURL();
                Picasso.with(getActivity())
                        .load(mItem.getProfileImageURL())
                        .placeholder(R.drawable.avatar_placeholder_400)
                        .into(iv_familyMemberDetail, new com.squareup.picasso.Callback() {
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
            btn_removeFamilyMember.setText("Remove " + mItem.getDisplayName() + " from family");

            btn_removeFamilyMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance("Are you sure you want to remove " + mItem.getDisplayName() + " from your family?");
                    confirmationDialogFragment.setConfirmationListener(new ConfirmationDialogFragment.ConfirmationListener() {
                        @Override
                        public void onConfirm() {
                            // Carries the member and group IDs; the outcome comes back as
                            // OnFamilyMemberRemovedEvent or OnFamilyMemberRemoveFailedEvent.
                            getBus().post(new DeleteFamilyMemberEvent(mItem.getId(), mItem.getGroup().getId()));
                        }
                    });

                    confirmationDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                }
            });

            // Grounding, app management and internet management are offered only to members whose
            // roles include "Child".
            if (isChild()) {
                btn_groundFamilyMember.setVisibility(View.VISIBLE);

                if (isGrounded()) {
                    btn_groundFamilyMember.setText("Un-Ground " + mItem.getDisplayName());
                } else {
                    btn_groundFamilyMember.setText("Ground " + mItem.getDisplayName());
                }

                btn_groundFamilyMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the opposite of the current state: roles ["Child","Grounded"] give
                        // grounding false, an un-ground request. The label changes only when
                        // OnFamilyMemberGroundedEvent reports success.
                        boolean grounding = !isGrounded();
                        getBus().post(new GroundFamilyMemberEvent(mItem.getId(), mItem.getGroup().getId(), accountHandler.getUser().getToken(), grounding));
                    }
                });

                btn_changeMembersApps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), ManageAppsActivity.class);
                        // The target activity receives the member ID under the key
                        // "groupMemberID".
                        intent.putExtra("groupMemberID", mItem.getId());
                        startActivity(intent);
                    }
                });

                btn_manageMemberInternet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), URLListActivityMember.class);
                        intent.putExtra("groupMemberID", mItem.getId());
                        startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE keeps each hidden button's layout space, so the screen layout stays
                // the same for non-child members.
                btn_changeMembersApps.setVisibility(View.INVISIBLE);
                btn_manageMemberInternet.setVisibility(View.INVISIBLE);
                btn_groundFamilyMember.setVisibility(View.INVISIBLE);
                btn_manageMemberContacts.setVisibility(View.INVISIBLE);
            }

            // A member holding the "GroupAdmin" role cannot be removed from this screen.
            if (isMainParent()) {
                btn_removeFamilyMember.setVisibility(View.INVISIBLE);
            } else {
                btn_removeFamilyMember.setVisibility(View.VISIBLE);
            }

        }

        // Dereferences mItem without a check, which holds only because it is registered under the
        // null guard below.
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                btn_removeFamilyMember.setText("Remove " + mItem.getDisplayName() + " from family");

                if (isGrounded()) {
                    btn_groundFamilyMember.setText("Un-Ground " + mItem.getDisplayName());
                } else {
                    btn_groundFamilyMember.setText("Ground " + mItem.getDisplayName());
                }
            }

        };
        // With no member (no ARG_ITEM_ID) there is nothing to listen to.
        if (mItem != null) {
            mItem.addChangeListener(realmChangeListener);
        }

        return rootView;
    }

    /**
     * Returns true when the member's roles include "GroupAdmin", as decided by
     * SupotcoRoles.doesListContainRole.
     */
    private Boolean isMainParent() {

        return SupotcoRoles.doesListContainRole(mItem.getRoles(), "GroupAdmin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage checks whether this result belongs to its picker: a picked file goes to
        // cropping, picker errors are ignored, and a canceled camera shot has its leftover file
        // deleted.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                beginCrop(Uri.fromFile(imageFile));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Discard a photo that was taken but not used
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        // The crop screen returns with Crop.REQUEST_CROP, which is handled after the EasyImage
        // pass; canceled results skip cropping entirely.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }

    private void beginCrop(Uri source) {

        // Finds the extension from the file name first, then through the URI lookup, and finally
        // falls back to whatever getMimeType returns. For example, "IMG_1.jpg" yields "jpg" at the
        // first step.
        String ext = FileNameUtils.getExtension(new File(source.getPath()).getName());
        if (ext == null || ext.equals(""))
            ext = FileNameUtils.getExtension(getActivity(), source);
        if (ext == null || ext.equals(""))
            ext = FileNameUtils.getMimeType(getActivity(), source);

        // The fixed name "cropped.<ext>" in the cache directory means each crop overwrites the
        // previous output.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped." + ext));
        // Square crop capped at 500×500 pixels, started from the activity so that the result
        // arrives with Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().withMaxSize(500, 500).start(getActivity());

    }

    private void handleCrop(int resultCode, Intent result) {
        // RESULT_OK uploads the cropped file, RESULT_ERROR shows the crop error, and any other
        // code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            Uri imageURI = Crop.getOutput(result);
            File uploadFile = new File(imageURI.getPath());
            String ext = FileNameUtils.getExtension(uploadFile);
            if (ext == null || ext.equals(""))
                ext = FileNameUtils.getExtension(getActivity(), imageURI);
            if (ext == null || ext.equals(""))
                ext = FileNameUtils.getMimeType(getActivity(), imageURI);

            // Builds the key as memberID, a dash, a random UUID, and the extension, e.g.
            // "abc-<uuid>.png". Each upload therefore gets a distinct key and URL, so the stored
            // image URL changes and listeners reload.
            final String uploadKey = getUniqueFilename(mItem.getId()) + "." + ext;
            // If starting the upload throws, only a toast is shown, and no save event is posted.
            try {
                // Initiate the upload
                TransferObserver observer = mMyApp.uploadImage(uploadKey, uploadFile);

                observer.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED posts the save; its result returns as
                        // UserImageSavedEvent, which reloads the photo.
                        if (state == TransferState.COMPLETED) {
                            getBus().post(new SaveUploadedImageToUserEvent(mItem.getGroup().getId(), mItem.getId(), myApp.getS3ImageUrlWithKey(uploadKey)));
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // The multiplication is done in long before dividing, so 250000 of 1000000
                        // bytes gives 25 rather than overflowing or truncating to 0.
                        int percentage = (int) (bytesCurrent * 100l / bytesTotal);
                        Log.d("SUPOTUPLOAD", String.valueOf(percentage) + "% Image uploaded");
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Upload errors are only printed; no event is posted, so the old photo
                        // stays.
                        ex.printStackTrace();
                    }

                });
            } catch (Exception e){
                Toast.makeText(getActivity(), "Cannot upload yet, try again in a few seconds, Amazon SDK bug", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getUniqueFilename(String userID) {

        // The random UUID suffix keeps keys distinct across repeated uploads for the same member.
        return userID + "-" + UUID.randomUUID().toString();
    }

    /**
     * Compares each role's string value exactly; a null member counts as not a child.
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
     * Same exact-match scan as isChild, but for "Grounded"; a null member counts as not grounded.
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
        // Only this member's removal closes the screen; removals of other members are ignored.
        if (event.getGroupMemberID().equals(mItem.getId())) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onFamilyMemberGrounded(OnFamilyMemberGroundedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberGroundedEvent");
        // Only successful results relabel the button and update the stored roles; a result with
        // didSucceed false changes nothing here.
        if (event.isGrounding()) {
            if (event.isDidSucceed()) {
                btn_groundFamilyMember.setText("Un-Ground " + mItem.getDisplayName());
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
    public void onFamilyMemberGroundFailed(OnFamilyMemberGroundFailedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberGroundFailedEvent");
        // Ground failures arrive as a separate event and only show its message.
        Toast.makeText(getActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onFamilyMemberDeleteFailed(OnFamilyMemberRemoveFailedEvent event) {
        Log.d("SUPOTEVENTS", "OnFamilyMemberRemoveFailedEvent");
        Toast.makeText(getActivity(), "Failed to delete family member", Toast.LENGTH_SHORT).show();
        // The screen closes even though the delete failed.
        getActivity().finish();
    }

    @Subscribe
    public void onUserImageSavedSuccess(UserImageSavedEvent event) {
        Log.d("SUPOTEVENTS", "UserImageSavedEvent");
        // A null URL is ignored; otherwise the photo reloads with the stock avatar as placeholder.
        if (event.getImageURL() != null) {
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(event.getImageURL())
                    .placeholder(R.drawable.avatar_placeholder_400)
                    .into(iv_familyMemberDetail, new com.squareup.picasso.Callback() {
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
     * Scans the roles and adds the value only when it is absent, so repeated grounding successes
     * leave one "Grounded" entry. The write runs inside a Realm transaction, as Realm requires for
     * changes to stored objects, and commits fire the member's change listeners.
     */
    private void addToRolesArrayUnique(String item) {
        boolean contains = false;

        for (RealmString arrItem : mItem.getRoles())
            if (arrItem.getVal().equals(item))
                contains = true;

        if (!contains) {
            getRealm().beginTransaction();
            mItem.getRoles().add(new RealmString(item));
            getRealm().commitTransaction();
        }
    }

    /**
     * Each matching entry is removed in its own transaction, and every commit notifies the
     * member's change listeners.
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
