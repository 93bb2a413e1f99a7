/*
 * Fills a ListView row for each contact with its name, a call button, an SMS button and a profile
 * picture that refreshes when the underlying Realm object changes. getView reuses recycled rows
 * through a ViewHolder stored in the view tag and skips items that are null or no longer valid. It
 * wires fresh click listeners on every bind, so each button acts on the contact currently shown.
 * Calling goes through Dexter, which checks the CALL_PHONE permission before placing the call,
 * while texting hands an sms: URI to the system. Each row tracks one Realm change listener, which
 * is moved from item to item as the row is reused.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmChangeListener;

import java.util.List;

import ixvalin.co.supotcoparent.Models.ContactListItem;
import ixvalin.co.supotcoparent.R;

public class ContactListAdapter extends ArrayAdapter<ContactListItem> {

    protected Context mContext;
    private int layout;
    private LayoutInflater mInflater;
    private PermissionListener smsPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) { }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            // A denied SMS permission shows this dialog.
            DialogOnDeniedPermissionListener.Builder
                    .withContext(mContext)
                    .withTitle("SMS Permission")
                    .withMessage("SMS permission is required to complete this action")
                    .withButtonText(android.R.string.ok)
                    .withIcon(R.mipmap.ic_launcher)
                    .build().onPermissionDenied(response);
        }


        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            token.continuePermissionRequest();
        }
    };

    /**
     * Passes 0 as the resource ID to ArrayAdapter because getView inflates the given layout
     * itself. The layout needs tvItemTitle, ivButtonCall and ivButtonSMS, which are used without
     * null checks, while the profile image view is optional.
     */
    public ContactListAdapter(Context context, List<ContactListItem> objects, int layoutView) {
        super(context, 0, objects);
        mContext = context;
        layout = layoutView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row brings its
        // holder back from the tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.ivButtonCall = (ImageView) convertView.findViewById(R.id.ivButtonCall);
            holder.ivButtonSMS = (ImageView) convertView.findViewById(R.id.ivButtonSMS);
            holder.ivContactProfileImage = (CircleImageView) convertView.findViewById(R.id.contactDetailImageList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactListItem item = getItem(position);
        // isValid is false once the Realm object has been deleted or its Realm closed, so such
        // items are never read.
        if (item != null && item.isValid()) {
            holder.tvItemTitle.setText(item.getName());
            // The click listener is replaced on every bind, so a reused row calls the number of
            // the contact it now shows, captured through the final item.
            holder.ivButtonCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    //Call a person after reading the permission
                    if (!Dexter.isRequestOngoing()) {
                        // Runs only when Dexter has no permission request ongoing, so a tap during
                        // a pending request does nothing.
                        Dexter.checkPermission(new PermissionListener() {

                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Builds a tel: URI from the stored number, so "0123456" becomes
                                // "tel:0123456". ACTION_CALL dials the number at once without a
                                // confirmation screen, which is why CALL_PHONE must be granted
                                // first.
                                String number = "tel:" + item.getNumber();
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                                mContext.startActivity(callIntent);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A denied call permission shows this dialog.
                                DialogOnDeniedPermissionListener.Builder
                                        .withContext(mContext)
                                        .withTitle("Call Permission")
                                        .withMessage("Calling permission is required to complete this action")
                                        .withButtonText(android.R.string.ok)
                                        .withIcon(R.mipmap.ic_launcher)
                                        .build().onPermissionDenied(response);
                            }


                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues to the system permission dialog without first showing
                                // an explanation.
                                token.continuePermissionRequest();
                            }
                        }, android.Manifest.permission.CALL_PHONE);
                    }

                }
            });
            holder.ivButtonSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with an sms: URI hands the number to whichever app handles SMS,
                    // so no runtime permission is checked on this path.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:" + item.getNumber()));
                    mContext.startActivity(sendIntent);
                }
            });
            // The row's listener on the item it showed before is removed, so a recycled row only
            // gets image updates from the item it shows now.
            if (holder.boundItem != null) {
                holder.boundItem.removeChangeListener(holder.imageListener);
            }
            holder.boundItem = item;
            // Runs when Realm reports a change to this contact. It repeats the image logic below
            // so that an updated URL appears without rebinding the row.
            holder.imageListener = new RealmChangeListener() {
                @Override
                public void onChange() {

                    if (holder.ivContactProfileImage != null) {
                        if (item.getProfileImageUrl() != null && !item.getProfileImageUrl().isEmpty()) {

                            Picasso.with(mContext)
                                    .load(item.getProfileImageUrl())
                                    .placeholder(R.drawable.avatar_placeholder_400)
                                    .fit()
                                    .into(holder.ivContactProfileImage);
                        } else {
                            //Display the default picture
                            holder.ivContactProfileImage.setImageResource(R.drawable.avatar_placeholder_400);
                        }
                    }

                }
            };
            item.addChangeListener(holder.imageListener);

            // The listener only fires on later changes, so the current image is also set here. A
            // non-empty URL loads through Picasso with the placeholder shown meanwhile, and a null
            // or empty URL shows the placeholder.
            if (holder.ivContactProfileImage != null) {
                if (item.getProfileImageUrl() != null && !item.getProfileImageUrl().isEmpty()) {

                    Picasso.with(mContext)
                            .load(item.getProfileImageUrl())
                            .placeholder(R.drawable.avatar_placeholder_400)
                            .fit()
                            .into(holder.ivContactProfileImage);
                } else {
                    //Display the default picture
                    holder.ivContactProfileImage.setImageResource(R.drawable.avatar_placeholder_400);
                }
            }

        }
        return convertView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Besides the views, keeps the item last bound to this row and the listener registered on it,
     * so the next bind can unregister exactly that listener.
     */
    private static class ViewHolder {
        public TextView tvItemTitle;
        public ImageView ivButtonCall;
        public ImageView ivButtonSMS;
        public ImageView ivContactProfileImage;
        public ContactListItem boundItem;
        public RealmChangeListener imageListener;
    }
}
