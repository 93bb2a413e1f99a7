// Stand-in for TimelineView (com.vipul.hp_hp.timelineview): a vertical timeline row's marker
// drawable with the line above it (to the previous row) and below it (to the next row); the
// first row has no line above, the last none below.
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private static final int LINE_NORMAL = 0;
    private static final int LINE_BEGIN = 1;
    private static final int LINE_END = 2;
    private static final int LINE_ONLY_ONE = 3;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMarkerSize;
    private Drawable mMarker;
    private boolean mDrawStartLine = true;
    private boolean mDrawEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's own XML attributes, such as the marker, its size and the line
     * settings. Here the marker is always 24dp, the lines are grey and 2dp wide, and only the
     * vertical layout is drawn.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMarkerSize = (int) (24 * density);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(2 * density);
    }

    /** The line type of the row at a position in a list of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return LINE_ONLY_ONE;
        } else if (position == 0) {
            return LINE_BEGIN;
        } else if (position == totalSize - 1) {
            return LINE_END;
        } else {
            return LINE_NORMAL;
        }
    }

    public void initLine(int viewType) {
        mDrawStartLine = viewType != LINE_BEGIN && viewType != LINE_ONLY_ONE;
        mDrawEndLine = viewType != LINE_END && viewType != LINE_ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mMarkerSize + getPaddingLeft() + getPaddingRight();
        int height = mMarkerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(mMarkerSize, Math.min(contentWidth, contentHeight));
        int centerX = getPaddingLeft() + contentWidth / 2;
        int centerY = getPaddingTop() + contentHeight / 2;
        int markerTop = centerY - size / 2;
        int markerBottom = markerTop + size;
        if (mDrawStartLine) {
            canvas.drawLine(centerX, 0, centerX, markerTop, mLinePaint);
        }
        if (mDrawEndLine) {
            canvas.drawLine(centerX, markerBottom, centerX, getHeight(), mLinePaint);
        }
        if (mMarker != null) {
            mMarker.setBounds(centerX - size / 2, markerTop, centerX - size / 2 + size, markerBottom);
            mMarker.draw(canvas);
        }
    }
}
