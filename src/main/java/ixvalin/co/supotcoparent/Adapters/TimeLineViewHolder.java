/*
 * Looks up one timeline row's log text, relative timestamp and marker views by id once, so
 * TimeLineAdapter can bind them without searching again.
 */
package ixvalin.co.supotcoparent.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.vipul.hp_hp.timelineview.TimelineView;

import ixvalin.co.supotcoparent.R;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    public TextView tvLogText;
    public RelativeTimeTextView tvTimeStamp;
    public TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);

        tvLogText = (TextView) itemView.findViewById(R.id.tx_name);
        tvTimeStamp = (RelativeTimeTextView) itemView.findViewById(R.id.tv_timestamp);
        mTimelineView = (TimelineView) itemView.findViewById(R.id.time_marker);
        // viewType comes from TimeLineAdapter.getItemViewType; the line is set up here once,
        // because RecyclerView reuses a holder only for rows of the same type.
        mTimelineView.initLine(viewType);
    }
}
