// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): a support Fragment
// that pages through the pages of its TutorialPageProvider in a ViewPager, with a page indicator
// and a skip button. Its views are built in code; the pages' transform items move while they are
// swiped.
package com.cleveroad.slidingtutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class TutorialSupportFragment extends Fragment {

    /** A fixed id, so that the pages restored by the child FragmentManager find their ViewPager. */
    private static final int VIEW_PAGER_ID = 0x00fe0001;

    private TutorialOptions mTutorialOptions;
    private ViewPager mViewPager;
    private IndicatorView mIndicatorView;
    private TextView mSkipButton;

    protected abstract TutorialOptions provideTutorialOptions();

    public static TutorialOptions.Builder<Fragment> newTutorialOptionsBuilder(Context context) {
        return new TutorialOptions.Builder<Fragment>(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTutorialOptions = provideTutorialOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);

        FrameLayout root = new FrameLayout(context);

        mViewPager = new ViewPager(context);
        mViewPager.setId(VIEW_PAGER_ID);
        root.addView(mViewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorView = new IndicatorView(context, mTutorialOptions.getIndicatorOptions(), mTutorialOptions.getPagesCount());
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        root.addView(mIndicatorView, indicatorParams);

        mSkipButton = new TextView(context);
        mSkipButton.setText("Skip");
        mSkipButton.setTextColor(Color.WHITE);
        mSkipButton.setPadding(margin, margin, margin, margin);
        mSkipButton.setOnClickListener(mTutorialOptions.getOnSkipClickListener());
        root.addView(mSkipButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) mTutorialOptions.getTutorialPageProvider().providePage(position);
            }

            @Override
            public int getCount() {
                return mTutorialOptions.getPagesCount();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setSelectedPosition(position);
            }
        });
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                PageSupportFragment pageFragment = findPage(page);
                if (pageFragment != null) {
                    pageFragment.transformPage(page, position);
                }
            }
        });
        mIndicatorView.setSelectedPosition(mViewPager.getCurrentItem());
        return root;
    }

    public View getSkipButton() {
        return mSkipButton;
    }

    private PageSupportFragment findPage(View page) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof PageSupportFragment && fragment.getView() == page) {
                return (PageSupportFragment) fragment;
            }
        }
        return null;
    }

    /** A row of elements, one per page, the current page's drawn in the selected colour. */
    private static class IndicatorView extends View {

        private final IndicatorOptions mOptions;
        private final int mCount;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mElementBounds = new RectF();
        private int mSelectedPosition;

        IndicatorView(Context context, IndicatorOptions options, int count) {
            super(context);
            mOptions = options;
            mCount = count;
        }

        void setSelectedPosition(int position) {
            mSelectedPosition = position;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float width = mCount * mOptions.getElementSize() + Math.max(0, mCount - 1) * mOptions.getElementSpacing();
            setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                    resolveSize((int) Math.ceil(mOptions.getElementSize()), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float size = mOptions.getElementSize();
            for (int i = 0; i < mCount; i++) {
                float left = i * (size + mOptions.getElementSpacing());
                mElementBounds.set(left, 0, left + size, size);
                mPaint.setColor(i == mSelectedPosition ? mOptions.getSelectedElementColor() : mOptions.getElementColor());
                mOptions.getRenderer().draw(canvas, mElementBounds, mPaint);
            }
        }
    }
}
