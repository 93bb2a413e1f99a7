/*
 * Shows SupotcoResource items as rows with a title and, unless the list type is GROUP, an on/off
 * switch. Rows are recycled by keeping a ViewHolder in each view's tag. The enabled state per row
 * position lives in switchPositions: it is reset from the item's own enabled flag on every
 * getView, then flipped on each switch click. Each flip reports the new state and position to the
 * optional listener.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import ixvalin.co.supotcoparent.Models.SupotcoResource;
import ixvalin.co.supotcoparent.R;
import ixvalin.co.supotcoparent.Utils.URLListType;

public class URLListAdapter extends ArrayAdapter<SupotcoResource> {

    private LayoutInflater mInflater;
    /**
     * Keyed by list position, not by item, so inserting or removing items shifts which row a
     * stored state belongs to; a missing key reads as false.
     */
    private SparseBooleanArray switchPositions = new SparseBooleanArray();
    /**
     * Layout resource id; it must contain views with ids tvItemTitle and switchComponent, or the
     * holder fields stay null.
     */
    private int layout;
    protected Context mContext;
    private URLListType listType;

    /**
     * Optional; when null, clicks still toggle the stored state and the switch.
     */
    private AdapterSwitchChangeListener listener;

    public URLListAdapter(Context context, List<SupotcoResource> objects, int layoutView, URLListType listType) {
        // Passes 0 as the resource because getView inflates the layout given in the constructor.
        super(context, 0, objects);
        mContext = context;
        layout = layoutView;
        this.listType = listType;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnAdapterSwitchChangedListener(AdapterSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.switchEnabler = (Switch) convertView.findViewById(R.id.switchComponent);

            // The holder is kept in the tag so a recycled view skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SupotcoResource item = getItem(position);
        if (item != null) {
            holder.tvItemTitle.setText(item.getName());

            // If the List Type is Group, we want to hide the Switch
            if(listType.equals(URLListType.GROUP)) {
                holder.switchEnabler.setVisibility(View.INVISIBLE);
            } else {
                holder.switchEnabler.setVisibility(View.VISIBLE);
                // Manage switch
                // If we already selected a site, mark it as checked so we don't lose checked status after scrolling
                if (switchPositions.get(position)) {
                    holder.switchEnabler.setChecked(true);
                } else {
                    holder.switchEnabler.setChecked(false);
                }
                // Sync the stored state and the switch with the item's enabled state
                switchPositions.put(position, item.getIsEnabled());
                holder.switchEnabler.setChecked(item.getIsEnabled());

                // A new listener is set on every bind, so the captured position and holder always
                // match the row now shown. The click reads the stored state, not the switch:
                // stored true becomes false, the switch is unchecked and the listener gets (false,
                // position).
                holder.switchEnabler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchPositions.get(position)) {
                            switchPositions.put(position, false);
                            holder.switchEnabler.setChecked(false);
                            if(listener != null)
                                listener.onSwitchChanged(false, position);
                        } else {
                            switchPositions.put(position, true);
                            holder.switchEnabler.setChecked(true);
                            if(listener != null)
                                listener.onSwitchChanged(true, position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView tvItemTitle;
        public Switch  switchEnabler;
    }

    /**
     * Returns the context given to the constructor.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public interface AdapterSwitchChangeListener {
        /**
         * isEnabled is the state after the click, and position is the row's index in the adapter.
         */
        void onSwitchChanged(Boolean isEnabled, int position);
    }
}
