// Stand-in for BubbleTextVew (sic; com.github.library.bubbleview): a TextView drawn on a
// speech-bubble background (rounded, padded) unless the layout gives it a background of its own.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {

    public BubbleTextVew(Context context) {
        this(context, null);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            bubble.setCornerRadius(12 * density);
            setBackground(bubble);
            int padding = (int) (10 * density);
            setPadding(padding, padding, padding, padding);
        }
    }
}
