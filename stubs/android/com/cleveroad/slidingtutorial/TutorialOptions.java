// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): what a tutorial
// shows (page count, page provider, indicator) and what its skip button does.
package com.cleveroad.slidingtutorial;

import android.content.Context;
import android.view.View;

public class TutorialOptions {

    private final int mPagesCount;
    private final TutorialPageProvider<?> mTutorialPageProvider;
    private final IndicatorOptions mIndicatorOptions;
    private final View.OnClickListener mOnSkipClickListener;

    private TutorialOptions(Builder<?> builder) {
        mPagesCount = builder.mPagesCount;
        mTutorialPageProvider = builder.mTutorialPageProvider;
        mIndicatorOptions = builder.mIndicatorOptions;
        mOnSkipClickListener = builder.mOnSkipClickListener;
    }

    int getPagesCount() {
        return mPagesCount;
    }

    TutorialPageProvider<?> getTutorialPageProvider() {
        return mTutorialPageProvider;
    }

    IndicatorOptions getIndicatorOptions() {
        return mIndicatorOptions;
    }

    View.OnClickListener getOnSkipClickListener() {
        return mOnSkipClickListener;
    }

    public static class Builder<TFragment> {

        private int mPagesCount;
        private TutorialPageProvider<TFragment> mTutorialPageProvider;
        private IndicatorOptions mIndicatorOptions;
        private View.OnClickListener mOnSkipClickListener;

        Builder(Context context) {
            mIndicatorOptions = IndicatorOptions.newBuilder(context).build();
        }

        public Builder<TFragment> setPagesCount(int pagesCount) {
            mPagesCount = pagesCount;
            return this;
        }

        public Builder<TFragment> setTutorialPageProvider(TutorialPageProvider<TFragment> tutorialPageProvider) {
            mTutorialPageProvider = tutorialPageProvider;
            return this;
        }

        public Builder<TFragment> setIndicatorOptions(IndicatorOptions indicatorOptions) {
            mIndicatorOptions = indicatorOptions;
            return this;
        }

        public Builder<TFragment> onSkipClickListener(View.OnClickListener onSkipClickListener) {
            mOnSkipClickListener = onSkipClickListener;
            return this;
        }

        public TutorialOptions build() {
            return new TutorialOptions(this);
        }
    }
}
