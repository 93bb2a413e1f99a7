/*
 * Lists group members, each row with a pairing status icon, a parent badge, a name and a pairing
 * code. getView reuses rows through a tagged ViewHolder and sets each of these views on every bind
 * of a non-null member, so a recycled row shows nothing from its previous member. doesUserHaveRole
 * decides whether the parent badge is visible.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmList;

import java.util.List;

import ixvalin.co.supotcoparent.Models.GroupMember;
import ixvalin.co.supotcoparent.Models.RealmString;
import ixvalin.co.supotcoparent.R;

public class FamilyListAdapter extends ArrayAdapter<GroupMember> {

    protected Context mContext;
    private int layout;
    private LayoutInflater mInflater;

    public FamilyListAdapter(Context context, List<GroupMember> objects, int layoutView) {
        super(context, 0, objects);
        mContext = context;
        layout = layoutView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.tvItemPairingCode = (TextView) convertView.findViewById(R.id.tvItemPairingCode);
            holder.pairingStatusIcon = (ImageView) convertView.findViewById(R.id.pairingStatusIcon);
            holder.ivIsParent = (ImageView) convertView.findViewById(R.id.ivIsParent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GroupMember item = getItem(position);
        if (item != null) {
            if (item.isPaired()) {
                holder.pairingStatusIcon.setImageResource(R.drawable.ic_action_paired);
            } else {
                holder.pairingStatusIcon.setImageResource(R.drawable.ic_action_unpaired);
            }

            // The role must match "Parent" exactly, because String.equals is case-sensitive.
            if (doesUserHaveRole("Parent", item.getRoles())) {
                holder.ivIsParent.setVisibility(View.VISIBLE);
            } else {
                holder.ivIsParent.setVisibility(View.GONE);
            }

            // Only a null display name falls back to the party's first and last names joined by a
            // space. An empty display name is still used as it is.
            String name;
            if (item.getDisplayName() != null) {
                name = item.getDisplayName();
            } else {
                name = item.getParty().getFirstName() + " " + item.getParty().getLastName();
            }

            // A null pairing code is shown as an empty string.
            String pairingCode = item.getPairingCode() != null ? item.getPairingCode() : "";
            holder.tvItemTitle.setText(name);
            holder.tvItemPairingCode.setText(pairingCode);
        }
        return convertView;
    }

    /**
     * Scans the roles in order and returns true at the first role whose value equals val, and an
     * empty list returns false. For example, roles "Child" and "Parent" with val "Parent" return
     * true on the second entry.
     */
    public Boolean doesUserHaveRole(String val, RealmList<RealmString> roles){
        for (RealmString role: roles) {
            if(role.getVal().equals(val)){
                return true;
            }
        }
        return false;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    private static class ViewHolder {
        public TextView tvItemTitle;
        public TextView tvItemPairingCode;
        public ImageView pairingStatusIcon;
        public ImageView ivIsParent;
    }
}
