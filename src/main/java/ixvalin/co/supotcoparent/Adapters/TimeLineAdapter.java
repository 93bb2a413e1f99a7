/*
 * Shows a list of SupotcoLogItem log entries as a RecyclerView timeline. Each row's view type is
 * computed from its position and the total count, and that type is handed to the row's holder.
 * onCreateViewHolder picks a horizontal or vertical row layout from the orientation and caches the
 * parent's context in mContext. onBindViewHolder, with getSeverityColor, later reads that context
 * to set the text and relative time, pick a marker by log type and tint it by severity.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vipul.hp_hp.timelineview.TimelineView;

import java.util.List;

import ixvalin.co.supotcoparent.Models.Orientation;
import ixvalin.co.supotcoparent.Models.SupotcoLogItem;
import ixvalin.co.supotcoparent.R;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {

    /**
     * Held by reference, not copied; may be null, which getItemCount counts as an empty list.
     */
    private List<SupotcoLogItem> mFeedList;
    /**
     * Null until the first onCreateViewHolder call; binding and colour lookup depend on it being
     * set there first.
     */
    private Context mContext;
    private Orientation mOrientation;

    public TimeLineAdapter(List<SupotcoLogItem> feedList, Orientation orientation) {
        mFeedList = feedList;
        mOrientation = orientation;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and item count, and TimeLineViewHolder passes it to
        // initLine, so rows at different places in the list are given separate holders.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cached here because onBindViewHolder and getSeverityColor receive no context of their
        // own.
        mContext = parent.getContext();

        View view;

        // Check if current orientation is Horizontal. If yes, inflate item_timeline_horizontal view,
        // otherwise inflate item_timeline vertical view.
        if (mOrientation == Orientation.horizontal) {
            // Inflating with a null root means the layout's root is not given layout params from
            // the parent.
            view = View.inflate(parent.getContext(), R.layout.item_timeline_horizontal, null);
        } else {
            view = View.inflate(parent.getContext(), R.layout.item_timeline, null);
        }

        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {

        // Positions index mFeedList directly, so the list must not change without the adapter
        // being notified.
        SupotcoLogItem timeLineModel = mFeedList.get(position);

        holder.tvLogText.setText(timeLineModel.getLogtext());
        holder.tvTimeStamp.setReferenceTime(timeLineModel.getTimestamp());

        Drawable markerDrawable;
        // A switch on a String throws NullPointerException if the log type is null; OTHER_LOG and
        // any unknown type both get the default marker.
        switch (timeLineModel.getLogtype()) {
            case "CALL_LOG":
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_calls);
                break;
            case "MESSAGE_LOG":
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_messages);
                break;
            case "EXIT_LOG":
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_exits);
                break;
            case "OTHER_LOG":
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_default);
                break;
            case "BATTERY_LOG":
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_battery);
                break;
            default:
                markerDrawable = ContextCompat.getDrawable(mContext, R.drawable.timeline_marker_default);
        }

        // Every marker drawable must be a LayerDrawable with a GradientDrawable layer whose id is
        // timeline_marker_shape. Otherwise the casts or setColor throw. It is mutated first, so the
        // colour is this row's alone and not shared by every marker of the type.
        GradientDrawable shape = (GradientDrawable) ((LayerDrawable) markerDrawable.mutate()).findDrawableByLayerId(R.id.timeline_marker_shape);
        shape.setColor(getSeverityColor(timeLineModel.getLogseverity()));

        holder.mTimelineView.setMarker(markerDrawable);
    }

    private int getSeverityColor(String severity) {
        int severityColor;
        // A null severity throws NullPointerException here; SEVERITY_LOW and any unrecognised
        // value both map to the low-severity colour.
        switch (severity) {
            case "SEVERITY_HIGH":
                severityColor = ContextCompat.getColor(mContext, R.color.log_severity_high);
                break;
            case "SEVERITY_MEDIUM":
                severityColor = ContextCompat.getColor(mContext, R.color.log_severity_medium);
                break;
            case "SEVERITY_LOW":
                severityColor = ContextCompat.getColor(mContext, R.color.log_severity_low);
                break;
            default:
                severityColor = ContextCompat.getColor(mContext, R.color.log_severity_low);
        }

        return severityColor;
    }


    @Override
    public int getItemCount() {
        // A null list gives 0, so onBindViewHolder is never asked for a row.
        return (mFeedList != null ? mFeedList.size() : 0);
    }

}
