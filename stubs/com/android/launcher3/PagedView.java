// Stand-in for Launcher3's PagedView: full-size child pages side by side, dragged and snapped one page at a time.
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import projekt.launcher.R;

public abstract class PagedView<T> extends ViewGroup {
    protected T mPageIndicator;
    private final Scroller mScroller;
    private int mCurrentPage;
    private int mNextPage = -1;
    private float mLastX;
    private float mDownX;
    private final int mPageIndicatorViewId;
    private int mChildCountOnLastLayout;

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedView, defStyle, 0);
        mPageIndicatorViewId = a.getResourceId(R.styleable.PagedView_pageIndicator, View.NO_ID);
        a.recycle();
    }

    /** Takes the page indicator that the layout names (pageIndicator) from the parent's views. */
    @SuppressWarnings("unchecked")
    public void initParentViews(View parent) {
        // Unlike Launcher3, which also hands the indicator it finds the current page count
        // (setMarkersCount), this stub only looks the view up.
        if (mPageIndicatorViewId > View.NO_ID) {
            mPageIndicator = (T) parent.findViewById(mPageIndicatorViewId);
        }
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public T getPageIndicator() {
        return mPageIndicator;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public int computeMaxScrollX() {
        return Math.max(0, (getPageCount() - 1) * getWidth());
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        mNextPage = page;
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, 200 + Math.abs(dx) / 2));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
        if (getChildCount() != mChildCountOnLastLayout) {
            // the pages changed: whatever follows the scroll (the page indicator) is brought up to date
            mChildCountOnLastLayout = getChildCount();
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            return false;
        }
        // This stub uses a fixed 24-pixel slop, where Launcher3 takes its paging touch slop from
        // ViewConfiguration.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, computeMaxScrollX())), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int width = Math.max(1, getWidth());
                float moved = mDownX - ev.getX();
                // In this stub only the distance dragged picks the page, whereas Launcher3 also
                // measures fling velocity with a VelocityTracker.
                int page = Math.abs(moved) > width / 4f
                        ? mCurrentPage + (moved > 0 ? 1 : -1) : Math.round(getScrollX() / (float) width);
                snapToPage(page);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
