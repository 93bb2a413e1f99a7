// Stand-in for RelativeTimeTextView (com.github.curioustechizen.ago): a TextView showing how long
// ago its reference time was, such as "5 minutes ago", through DateUtils.
package com.github.curioustechizen.ago;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class RelativeTimeTextView extends TextView {

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the time since referenceTime (epoch milliseconds), to the minute. */
    public void setReferenceTime(long referenceTime) {
        // Set once; the real view keeps refreshing it.
        setText(DateUtils.getRelativeTimeSpanString(referenceTime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));
    }
}
