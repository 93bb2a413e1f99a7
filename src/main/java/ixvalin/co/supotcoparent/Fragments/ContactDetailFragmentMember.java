/*
 * Shows a read-only card for a contact from a member's list. onCreate looks the contact up in
 * Realm by the id argument, and onCreateView fills the name, number and profile image from it. A
 * null id argument gives a blank local item. An id with no matching row leaves mItem null, so the
 * layout is returned unfilled.
 */
package ixvalin.co.supotcoparent.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.ShortNumberInfo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmResults;

import ixvalin.co.supotcoparent.Models.AdaptersState;
import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

public class ContactDetailFragmentMember extends BaseFragment {

    /**
     * Same key string as the editable screen, so one argument bundle can open either fragment.
     */
    public static final String ARG_ITEM_ID = "item_id";
    public MemberContactListItem mItem;

    MyApplication myApp;
    ScrollView scrollView;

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

    boolean keyboardHidden = true;
    boolean isNewContact = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        myApp = (MyApplication) getActivity().getApplication();

        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String key = getArguments().getString(ARG_ITEM_ID);
            if (key == null) {
                mItem = new MemberContactListItem("");
                isNewContact = true;
            } else {
                isNewContact = false;
                // The card is opened from a member's list, so the contact is looked up there.
                RealmResults<MemberContactListItem> found = getRealm().where(MemberContactListItem.class).equalTo("id", key).findAll();
                // Takes the first match, or null when none is stored, and onCreateView checks for
                // null before binding.
                mItem = found.size() > 0 ? found.get(0) : null;
            }
        }
    }


    private CircleImageView iv_contactMemberDetail;
    private TextView tv_contactName;
    private TextView tv_contactNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact_detail_member, container, false);

        if (mItem != null) {

            iv_contactMemberDetail = (CircleImageView) rootView.findViewById(R.id.contactDetailImage);
            tv_contactName = (TextView) rootView.findViewById(R.id.contactName);
            tv_contactNumber = (TextView) rootView.findViewById(R.id.contactNumber);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            // A null or empty URL hides the progress bar and keeps the layout's image. Otherwise
            // Picasso loads the URL over the placeholder, and both callbacks only hide the
            // spinner.
            if (mItem.getProfileImageUrl() != null && !mItem.getProfileImageUrl().equals("")) {
                progressBar.setVisibility(View.VISIBLE);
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

            // Name and number are shown in TextViews, so this card offers no editing, validation
            // or save.
            tv_contactName.setText(mItem.getName());
            tv_contactNumber.setText(mItem.getNumber());
        }

        return rootView;
    }

    private ProgressBar progressBar;

    private static final ShortNumberInfo shortInfo = ShortNumberInfo.getInstance();

    private Uri imageUploadUri;


}
