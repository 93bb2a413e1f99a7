/*
 * Shows one family member's details and lets a parent change the member's photo and open screens
 * that manage the member. onCreate picks the member from the ARG_ITEM_ID argument, and
 * onCreateView sets up the toolbar, the image, the buttons and a Realm listener that reloads the
 * picture when the member changes. Tapping the image opens the EasyImage picker; onActivityResult
 * sends the picked file to beginCrop, and the crop result comes back through onActivityResult to
 * handleCrop. handleCrop uploads the cropped file and, when the transfer completes, posts
 * SaveUploadedImageToUserEvent; a later UserImageSavedEvent loads the saved URL into the image.
 * Bus events are received only between onResume and onPause.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import ixvalin.co.supotcoparent.Activities.ContactListActivityMember;
import ixvalin.co.supotcoparent.Activities.FamilyMemberDetailActivity;
import ixvalin.co.supotcoparent.Activities.FamilyMemberDetailedAccountActivity;
import ixvalin.co.supotcoparent.Activities.FamilyMemberLogViewActivity;
import ixvalin.co.supotcoparent.Activities.ManageAppsActivity;
import ixvalin.co.supotcoparent.Activities.URLListActivityMember;
import ixvalin.co.supotcoparent.Adapters.DefaultListAdapter;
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

/**
 * A fragment representing a single FamilyMember detail screen,
 * hosted by a {@link FamilyMemberDetailActivity}.
 */
public class FamilyMemberDetailFragment extends BaseFragment {

    /**
     * Argument key holding the member ID; a present key with a null value makes onCreate create a
     * new, empty GroupMember.
     */
    public static final String ARG_ITEM_ID = "item_id";
    public GroupMember mItem;
    LinearLayout btn_changeMembersApps;
    LinearLayout btn_manageMemberInternet;
    LinearLayout btn_viewMemberLogs;
    LinearLayout btn_manageMemberContacts;
    TextView tv_familyMemberName;
    private ImageView iv_familyMemberDetail;
    private ProgressBar progressBar;
    private Toolbar toolbar;

    /**
     * Set only by the first image load in onCreateView; once set, the change listener keeps the
     * current picture as the placeholder while a new one loads.
     */
    private String previousImageURL;
    private RealmChangeListener realmChangeListener;


    private final List<ListItem> listItems = new ArrayList<>();
    private DefaultListAdapter adapter;
    private ListView listView;
    /**
     * Stays true when the argument key is absent or its value is null; false only when an existing
     * member is looked up.
     */
    boolean isNewMember =true;
    MyApplication myApp;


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

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realmChangeListener != null) {
            // Removes the listener added in onCreateView, so each created view leaves at most one
            // listener on mItem.
            mItem.removeChangeListener(realmChangeListener);
        }
    }

    @Override
    public void onNetworkAdapterStateChange(AdaptersState state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_account:
                // The account screen receives the member ID under the extra "groupMemberID", the
                // same key the other member screens use.
                Intent newIntent = new Intent(getActivity(), FamilyMemberDetailedAccountActivity.class);
                newIntent.putExtra("groupMemberID", mItem.getId());
                startActivity(newIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        myApp = (MyApplication) getActivity().getApplication();
        // getArguments() must be non-null. Without the key mItem stays null, and onCreateView then
        // skips all member-specific setup.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String key = getArguments().getString(ARG_ITEM_ID);
            if(key == null){
                mItem = new GroupMember();
                isNewMember = true;
            }else{

                isNewMember = false;
                // Looked up by ID from the account handler; the result may be null, which
                // onCreateView also treats as no member.
                mItem = accountHandler.getFamilyMemberByID(getArguments().getString(ARG_ITEM_ID));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family_mem_detail, container, false);

        // The host must be a FamilyMemberDetailActivity, since the activity is cast to it to
        // install this toolbar as the action bar with an up arrow.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_android);
        ((FamilyMemberDetailActivity) getActivity()).setSupportActionBar(toolbar);
        ((FamilyMemberDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_changeMembersApps = (LinearLayout) rootView.findViewById(R.id.btnChangeMembersApps);
        btn_manageMemberInternet = (LinearLayout) rootView.findViewById(R.id.btnManageMemberInternet);
        btn_manageMemberContacts = (LinearLayout) rootView.findViewById(R.id.btnContacts);
        btn_viewMemberLogs = (LinearLayout) rootView.findViewById(R.id.btnViewFamilyMemberLog);
        iv_familyMemberDetail = (ImageView) rootView.findViewById(R.id.familyDetailImage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Everything below depends on a member; with mItem null the layout is returned with no
        // listeners, title or image.
        if (mItem != null) {
            // A listener is added on each view creation; onDestroyView removes it.
            realmChangeListener = new RealmChangeListener() {
                @Override
                public void onChange() {
                    // Shows the spinner while Picasso loads; both the success and error callbacks
                    // hide it, and a null URL hides it at once.
                    if (mItem.getProfileImageURL() != null){
                        progressBar.setVisibility(View.VISIBLE);
                        // With a picture already loaded, its drawable serves as the placeholder,
                        // so the old photo stays visible until the new one arrives; otherwise the
                        // default avatar is used.
                        if (previousImageURL != null) {
                            Picasso.with(getActivity()).load(mItem.getProfileImageURL()).placeholder(iv_familyMemberDetail.getDrawable()).into(iv_familyMemberDetail, new Callback() {
                                @Override public void onSuccess() { progressBar.setVisibility(View.INVISIBLE); }
                                @Override public void onError() { progressBar.setVisibility(View.INVISIBLE); }
                            });
                        }
                        else {
                            Picasso.with(getActivity()).load(mItem.getProfileImageURL()).placeholder(R.drawable.avatar_placeholder_400).into(iv_familyMemberDetail, new Callback() {
                                @Override public void onSuccess() { progressBar.setVisibility(View.INVISIBLE); }
                                @Override public void onError() { progressBar.setVisibility(View.INVISIBLE); }
                            });
                        }
                    }
                    else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            };
            mItem.addChangeListener(realmChangeListener);
            getActivity().setTitle(mItem.getDisplayName());
            iv_familyMemberDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker's result comes back through onActivityResult.
                    EasyImage.openChooserWithGallery(getActivity(), "Select Photo", 0);
                }
            });
            btn_viewMemberLogs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent viewLogIntent = new Intent(getActivity(), FamilyMemberLogViewActivity.class);
                    viewLogIntent.putExtra("groupMemberID", mItem.getId());
                    getActivity().startActivity(viewLogIntent);
                }
            });
            if (mItem.getProfileImageURL() != null){
                progressBar.setVisibility(View.VISIBLE);
                // Recording the URL here makes later reloads from the change listener keep the old
                // picture as placeholder.
                previousImageURL = mItem.getProfileImageURL();
                Picasso.with(getActivity()).load(mItem.getProfileImageURL()).placeholder(R.drawable.avatar_placeholder_400).into(iv_familyMemberDetail, new Callback() {
                    @Override public void onSuccess() { progressBar.setVisibility(View.INVISIBLE); }
                    @Override public void onError() { progressBar.setVisibility(View.INVISIBLE); }
                });
            }
            else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            // Only members with the "Child" role get working buttons for apps, internet and
            // contacts; for anyone else the three buttons are hidden.
            if(isChild()){
                btn_changeMembersApps.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {Intent intent = new Intent(getActivity(), ManageAppsActivity.class);
                        intent.putExtra("groupMemberID", mItem.getId()); startActivity(intent);
                    }
                });
                btn_manageMemberInternet.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) { Intent intent = new Intent(getActivity(), URLListActivityMember.class); intent.putExtra("groupMemberID", mItem.getId()); startActivity(intent); }
                });
                btn_manageMemberContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ContactListActivityMember.class);
                        intent.putExtra("groupMemberID", mItem.getId()); startActivity(intent);
                    }
                });
            } else {
                btn_changeMembersApps.setVisibility(View.GONE);
                btn_manageMemberInternet.setVisibility(View.GONE);
                btn_manageMemberContacts.setVisibility(View.GONE);
            }
            if(isMainParent()){
            }
        }
        return rootView;
    }

    private Boolean isMainParent(){

        // True when the member's roles include "GroupAdmin", as checked by SupotcoRoles.
        return SupotcoRoles.doesListContainRole(mItem.getRoles(), "GroupAdmin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to EasyImage first; a picked file starts the crop, and a
        // canceled camera capture has its leftover photo file deleted.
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
                if(source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if(photoFile != null) photoFile.delete();
                }
            }
        });
        // Canceled crops are ignored.
        if(resultCode != Activity.RESULT_CANCELED){
            // The crop result comes back through this same method, so it is told apart from picker
            // results by Crop.REQUEST_CROP.
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }

    private void beginCrop(Uri source) {
        // The extension is taken from the file name, then from FileNameUtils' Uri lookup, then
        // from the MIME type, each tried only if the previous one is null or empty.
        String ext = FileNameUtils.getExtension((new File(source.getPath())).getName());
        if ((ext == null) || (ext.equals(""))) {
            ext = FileNameUtils.getExtension(getActivity(), source);
        }
        if ((ext == null) || (ext.equals(""))) {
            ext = FileNameUtils.getMimeType(getActivity(), source);
        }
        // The file name in the cache directory is fixed, so each crop overwrites the previous
        // "cropped" file that has the same extension.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped" + "." + ext));
        // Crops to a square of at most 500 by 500 pixels.
        Crop.of(source, destination).asSquare().withMaxSize(500,500).start(getActivity());
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageURI = Crop.getOutput(result);
            File uploadFile = new File(imageURI.getPath());
            // Same three-step extension fallback as beginCrop, applied to the cropped output.
            String ext = FileNameUtils.getExtension(uploadFile);
            if ((ext == null) || (ext.equals(""))) {
                ext = FileNameUtils.getExtension(getActivity(), imageURI);
            }
            if ((ext == null) || (ext.equals(""))) {
                ext = FileNameUtils.getMimeType(getActivity(), imageURI);
            }

            // For member ID "abc" and extension "jpg" the key is "abc-" followed by a random UUID
            // and ".jpg", so repeated uploads never reuse a key.
            final String uploadKey = getUniqueFilename((mItem.getId())) + "."+ ext;
            try {
                // Any exception thrown while starting the upload is caught below and reported with
                // a long toast.
                TransferObserver observer = mMyApp.uploadImage(uploadKey, uploadFile);
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if(state == TransferState.COMPLETED) {
                            // Only COMPLETED leads to a save; the event carries the group ID, the
                            // member ID and the URL built from the same upload key.
                            getBus().post(new SaveUploadedImageToUserEvent(mItem.getGroup().getId(), mItem.getId(), myApp.getS3ImageUrlWithKey(uploadKey)));
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Whole-number percentage, for example 250 of 1000 bytes gives 25.
                        int percentage = (int) (bytesCurrent * 100 / bytesTotal);
                        Log.d("SUPOTUPLOAD", String.valueOf(percentage) + "% Image uploaded");}

                    @Override
                    public void onError(int id, Exception ex) {
                        ex.printStackTrace();
                    }});
            }
            catch (Exception e){
                Toast.makeText(getActivity(), "Cannot upload yet, try again in a few seconds, Amazon SDK bug", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A failed crop shows the crop library's error message; a canceled crop never reaches
            // this method.
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getUniqueFilename(String memberID) {
        // A random UUID after the member ID keeps each name unique.
        return (memberID + "-" + UUID.randomUUID().toString());
    }

    /**
     * Checks role values for the exact string "Child"; a null mItem or an empty role list gives
     * false.
     */
    private boolean isChild(){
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
     * Same test as isChild for the exact role value "Grounded".
     */
    private boolean isGrounded(){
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
    public void onUserImageSavedSuccess(UserImageSavedEvent event) {
        Log.d("SUPOTEVENTS", "UserImageSavedEvent");
        // Loads the saved URL with the default avatar as placeholder, showing the spinner until
        // Picasso reports success or error.
        if (event.getImageURL() != null){
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(event.getImageURL()).placeholder(R.drawable.avatar_placeholder_400).into(iv_familyMemberDetail, new Callback() {
                @Override public void onSuccess() { progressBar.setVisibility(View.INVISIBLE); }
                @Override public void onError() { progressBar.setVisibility(View.INVISIBLE); } });
        }
    }
}
