/*
 * Builds a row of tabs from a ViewPager's adapter and keeps it in step with the pager: a tab tap
 * changes the page, page scrolls move the strip and the indicator, and page selection recolours
 * the titles. Each tab is a LinearLayout whose child 0 is the title and child 1 a hidden count
 * badge, and showMsg and updateTitles rely on that order. setViewPager must come after the pager
 * has its adapter.
 */
package com.valdelia.zxsy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelia.zxsy.R;

/**
 * Tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle, with a count
 * beside the title (showMsg) and a line under the selected tab that follows the page scroll.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final float mDensity;
    private ViewPager mViewPager;
    private float mTabWidth;     // px, 0 = as wide as the title
    private boolean mSnapOnTabClick;
    private int mCurrentTab;       // the selected page
    private int mScrollPosition;   // the page the indicator starts from while scrolling
    /**
     * Fraction from 0 to 1 of the way from mScrollPosition toward the next page; onDraw uses it to
     * slide the indicator.
     */
    private float mCurrentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // Fill-viewport stretches the tab row to the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view would skip onDraw, and the indicator would not be painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Width of every tab in dp.
     */
    public void setTabWidth(float dp) {
        // Example: 80 dp at density 2 gives 160 px; existing tabs get new params, but the padding
        // addTab set stays as it was.
        mTabWidth = dp * mDensity;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    /**
     * true: a tapped tab's page is shown at once, without the scroll animation.
     */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnTabClick = snapOnTabClick;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing first keeps a repeat call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // getAdapter must not be null here, so the pager needs its adapter before this call.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i));
        }
        mCurrentTab = mScrollPosition = viewPager.getCurrentItem();
        updateTitles();
    }

    /**
     * Shows count beside the title of the tab at position.
     */
    public void showMsg(int position, int count) {
        // Positions outside the current tabs are ignored; nothing in this class hides a badge
        // again once shown.
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        TextView msg = (TextView) ((LinearLayout) mTabsContainer.getChildAt(position)).getChildAt(1);
        msg.setText(String.valueOf(count));
        msg.setVisibility(VISIBLE);
    }

    private void addTab(CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        if (mTabWidth == 0) {
            // Only title-wide tabs get 12 dp side padding, e.g. 24 px at density 2.
            int pad = (int) (12 * mDensity);
            tab.setPadding(pad, 0, pad, 0);
        }

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(tvTitle);

        TextView tvMsg = new TextView(getContext());
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvMsg.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setMinWidth((int) (16 * mDensity));
        tvMsg.setPadding((int) (4 * mDensity), 0, (int) (4 * mDensity), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * mDensity);
        bg.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvMsg.setBackground(bg);
        tvMsg.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (3 * mDensity);
        tab.addView(tvMsg, lp);

        tab.setOnClickListener(v -> {
            // The index is read at click time, so it matches the tab's position in the row even
            // after the tabs are rebuilt.
            int position = mTabsContainer.indexOfChild(v);
            if (mViewPager != null && mViewPager.getCurrentItem() != position) {
                // The second argument is smoothScroll, so snapping turns the animation off.
                mViewPager.setCurrentItem(position, !mSnapOnTabClick);
            }
        });
        mTabsContainer.addView(tab, tabParams());
    }

    private LinearLayout.LayoutParams tabParams() {
        return mTabWidth > 0
                ? new LinearLayout.LayoutParams((int) mTabWidth, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTitles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((LinearLayout) mTabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(ContextCompat.getColor(getContext(),
                    i == mCurrentTab ? R.color.colorPrimary : R.color.text_main));
        }
        // invalidate makes onDraw run again so the indicator moves to the new tab.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: tab left 300, width 100, offset 0.5, strip 400 wide gives scrollTo(300 + 50 -
        // 150) = 200; HorizontalScrollView clamps values past its range.
        mCurrentOffset = positionOffset;
        View tab = mTabsContainer.getChildAt(position);
        // getChildAt returns null when the pager has more pages than tabs, and the strip then does
        // not scroll.
        if (tab != null) {
            // Keeps the tab under the page in the middle of the strip.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        mScrollPosition = position;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = mScrollPosition = position;
        // Resetting the offset puts the indicator exactly under the selected tab until the next
        // scroll.
        mCurrentOffset = 0;
        updateTitles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mScrollPosition + 1);
        // Example: tab spans 0..100, next spans 100..250, offset 0.4, so left = 0 + 0.4 × 100 = 40
        // and right = 100 + 0.4 × 150 = 160.
        if (next != null && mCurrentOffset > 0) {
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        // A 2 dp bar along the bottom edge in colorPrimary.
        canvas.drawRect(left, getHeight() - 2 * mDensity, right, getHeight(), mIndicatorPaint);
    }
}
