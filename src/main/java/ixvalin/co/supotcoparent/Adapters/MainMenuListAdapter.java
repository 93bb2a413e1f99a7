/*
 * Renders main menu rows with a left icon, a title and an unread-message badge whose count is read
 * from the shared MyApplication instance. getView reuses rows through a tagged ViewHolder and sets
 * each view on every bind of a non-null item. As a result, the badge shows the count as it was at
 * the last bind.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ixvalin.co.supotcoparent.Models.MainMenuListItem;
import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.R;

public class MainMenuListAdapter extends ArrayAdapter<MainMenuListItem> {

    protected Context mContext;
    private int layout;
    private MyApplication myApp;
    private LayoutInflater mInflater;

    /**
     * The application object is kept rather than its count, so each bind sees the current value of
     * unreadMessages.
     */
    public MainMenuListAdapter(MyApplication myApp, Context context, List<MainMenuListItem> objects, int layoutView) {
        super(context, 0, objects);
        mContext = context;
        layout = layoutView;
        this.myApp = myApp;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.mainMenuItemImage);
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.messageIndicatorLayout = (RelativeLayout) convertView.findViewById(R.id.mainMenuMessageIndicator);
            holder.mainMenuIndicatorText = (TextView) convertView.findViewById(R.id.mainMenuIndicatorText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MainMenuListItem item = getItem(position);
        if (item != null) {
            holder.tvItemTitle.setText(item.getTitle());
            // The count text is filled in for every row, but the badge is visible only when the
            // item asks for it and the count is positive. For example, a flagged item with 2
            // unread shows "2", and a count of 0 hides the badge.
            holder.mainMenuIndicatorText.setText(String.valueOf(myApp.unreadMessages));

            if (item.isShouldShowMessageIndicator() && myApp.unreadMessages > 0){
                holder.messageIndicatorLayout.setVisibility(View.VISIBLE);
            } else {
                holder.messageIndicatorLayout.setVisibility(View.GONE);
            }
            // getLeftIcon supplies a drawable resource ID. It is set on every bind, so a recycled
            // row never keeps another item's icon.
            holder.leftIcon.setImageResource(item.getLeftIcon());
        }
        return convertView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    private static class ViewHolder {
        public TextView tvItemTitle;
        public TextView mainMenuIndicatorText;
        public RelativeLayout messageIndicatorLayout;
        public ImageView leftIcon;
    }
}
