/*
 * A custom view that reads its base colour from XML attributes when it is built, then fills its
 * whole bounds with the SupotcoStyleKit shape in that colour, scaled with AspectFill. Each
 * constructor routes to init, with the code-only constructor passing null attributes. setBaseColor
 * swaps the colour and invalidates, so the next onDraw uses it.
 */
package ixvalin.co.supotcoparent.Views.SupotcoCustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ixvalin.co.supotcoparent.R;

public class OctopusView extends View {

    private int mBaseColor;

    public OctopusView(Context context) {
        super(context);
        init(null, 0);
    }

    public OctopusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public OctopusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.OctopusView, defStyle, 0);

        // Falls back to red when the base colour is unset.
        mBaseColor = a.getInteger(
                R.styleable.OctopusView_octopusBaseColor,
                Color.RED);
        // The colour must be read before recycling, since the TypedArray may not be used after it
        // is recycled.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw Supotcopus
        SupotcoStyleKit.drawSupotcopus(canvas, new RectF(0,0,getWidth(), getHeight()), SupotcoStyleKit.ResizingBehavior.AspectFill, mBaseColor);
    }

    public void setBaseColor(int mBaseColor) {
        this.mBaseColor = mBaseColor;
        // Without invalidate the new colour would not show until something else triggered a
        // redraw.
        invalidate();
    }
}
