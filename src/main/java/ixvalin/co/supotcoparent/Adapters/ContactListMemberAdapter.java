/*
 * Shows member contacts in a ListView, each row with a name, a profile picture kept in step with
 * Realm changes, and a switch for the item's enabled state. getView recycles rows through a tagged
 * ViewHolder, moves the row's Realm change listener to the item being shown, and sets the switch
 * from the item's enabled flag. switchPositions records the last known switch state per list
 * position. A tap flips that record, sets the switch to match, and reports the new state and
 * position to the listener registered through setOnAdapterSwitchChangedListener.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmChangeListener;

import java.util.List;

import ixvalin.co.supotcoparent.Models.MemberContactListItem;
import ixvalin.co.supotcoparent.R;

public class ContactListMemberAdapter extends ArrayAdapter<MemberContactListItem> {

    protected Context mContext;
    private int layout;
    private LayoutInflater mInflater;
    /**
     * Keyed by list position, not by item. SparseBooleanArray.get returns false for a position
     * that was never stored.
     */
    private SparseBooleanArray switchPositions = new SparseBooleanArray();
    private AdapterSwitchChangeListener listener;

    /**
     * Called with the switch's new state and the row's position after each tap.
     */
    public interface AdapterSwitchChangeListener {
        void onSwitchChanged(Boolean isActive, int position);
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops notifications.
     */
    public void setOnAdapterSwitchChangedListener(AdapterSwitchChangeListener listener) {
        this.listener = listener;
    }

    public ContactListMemberAdapter(Context context, List<MemberContactListItem> objects, int layoutView) {
        super(context, 0, objects);
        mContext = context;
        layout = layoutView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.switchEnabler = (Switch) convertView.findViewById(R.id.switchComponent);
            holder.ivContactProfileImage = (CircleImageView) convertView.findViewById(R.id.contactDetailImageList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MemberContactListItem item = getItem(position);
        if (item != null && item.isValid()) {
            holder.tvItemTitle.setText(item.getName());
            // As in ContactListAdapter, an empty URL shows the placeholder, and the row's listener
            // on the item it showed before is removed, so a recycled row only gets image updates
            // from the item it shows now.
            if (holder.boundItem != null) {
                holder.boundItem.removeChangeListener(holder.imageListener);
            }
            holder.boundItem = item;
            holder.imageListener = new RealmChangeListener() {
                @Override
                public void onChange() {
                    if (item.getProfileImageUrl() != null && !item.getProfileImageUrl().isEmpty()) {
                        Picasso.with(mContext)
                                .load(item.getProfileImageUrl())
                                .placeholder(R.drawable.avatar_placeholder_400)
                                .fit()
                                .into(holder.ivContactProfileImage);
                    } else {
                        holder.ivContactProfileImage.setImageResource(R.drawable.avatar_placeholder_400);
                    }
                }
            };
            item.addChangeListener(holder.imageListener);
            // The listener reacts only to later changes, so the image for the current URL is set
            // now as well.
            if (item.getProfileImageUrl() != null && !item.getProfileImageUrl().isEmpty()) {
                Picasso.with(mContext)
                        .load(item.getProfileImageUrl())
                        .placeholder(R.drawable.avatar_placeholder_400)
                        .fit()
                        .into(holder.ivContactProfileImage);
            } else {
                // Cancelling any pending Picasso load for this view keeps a slower request,
                // started for the row's previous item, from replacing the placeholder afterwards.
                Picasso.with(mContext).cancelRequest(holder.ivContactProfileImage);
                holder.ivContactProfileImage.setImageResource(R.drawable.avatar_placeholder_400);
            }

            // The state read from switchPositions is applied first. The item's enabled flag then
            // overwrites both the record and the switch, so after binding both match the item.
            if (switchPositions.get(position)) {
                holder.switchEnabler.setChecked(true);
            } else {
                holder.switchEnabler.setChecked(false);
            }
            switchPositions.put(position, item.getEnabled());
            holder.switchEnabler.setChecked(item.getEnabled());
            // Each bind installs a new listener that captures this position and holder. For
            // example, a row bound to an enabled item has true stored, so a tap stores false,
            // unchecks the switch and reports (false, position), and the next tap reverses it.
            // With no listener set, the record and the switch still change.
            holder.switchEnabler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (switchPositions.get(position)) {
                        switchPositions.put(position, false);
                        // uncheck the switch
                        holder.switchEnabler.setChecked(false);
                        if (listener != null) {
                            listener.onSwitchChanged(false, position);
                        }
                    } else {
                        switchPositions.put(position, true);
                        // check the switch
                        holder.switchEnabler.setChecked(true);
                        if (listener != null) {
                            listener.onSwitchChanged(true, position);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Keeps the bound item and its listener so the next bind of this row can detach that listener
     * before attaching a new one.
     */
    private static class ViewHolder {
        public TextView tvItemTitle;
        public Switch switchEnabler;
        public ImageView ivContactProfileImage;
        public MemberContactListItem boundItem;
        public RealmChangeListener imageListener;
    }
}
