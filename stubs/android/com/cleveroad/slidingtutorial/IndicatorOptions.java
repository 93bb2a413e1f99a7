// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): colours, size and
// renderer of the page indicator.
package com.cleveroad.slidingtutorial;

import android.content.Context;
import android.graphics.Color;

public class IndicatorOptions {

    private final int mElementColor;
    private final int mSelectedElementColor;
    private final float mElementSize;
    private final float mElementSpacing;
    private final Renderer mRenderer;

    private IndicatorOptions(Builder builder) {
        mElementColor = builder.mElementColor;
        mSelectedElementColor = builder.mSelectedElementColor;
        mElementSize = builder.mElementSize;
        mElementSpacing = builder.mElementSpacing;
        mRenderer = builder.mRenderer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    int getElementColor() {
        return mElementColor;
    }

    int getSelectedElementColor() {
        return mSelectedElementColor;
    }

    float getElementSize() {
        return mElementSize;
    }

    float getElementSpacing() {
        return mElementSpacing;
    }

    Renderer getRenderer() {
        return mRenderer;
    }

    public static class Builder {

        private int mElementColor = Color.GRAY;
        private int mSelectedElementColor = Color.WHITE;
        private final float mElementSize;
        private final float mElementSpacing;
        private Renderer mRenderer = Renderer.Factory.newCircleRenderer();

        private Builder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            mElementSize = 8 * density;
            mElementSpacing = 8 * density;
        }

        public Builder setElementColor(int elementColor) {
            mElementColor = elementColor;
            return this;
        }

        public Builder setSelectedElementColor(int selectedElementColor) {
            mSelectedElementColor = selectedElementColor;
            return this;
        }

        public Builder setRenderer(Renderer renderer) {
            mRenderer = renderer;
            return this;
        }

        public IndicatorOptions build() {
            return new IndicatorOptions(this);
        }
    }
}
