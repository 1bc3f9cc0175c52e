// Stand-in for com.fuzz.android.ui.PagingLayout and its PagingAdapter (an outside Android library, served
// by no registry here), written from the app's callers: a row of equal-width pages sitting on the
// bottom edge, of which only those near the visible window are built.
package com.fuzz.android.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagingLayout extends ViewGroup {

    public interface PagingAdapter {
        int getCount();
        Object getItem(int position);
        long getItemID(int position);
        int getPageWidth();
        View getView(int position, View convertView);
        void onScrollChanged(int l, int t, int oldl, int oldt);
        int pagesPerWindow();
        int preLoadedSize();
    }

    private PagingAdapter mAdapter;
    private final SparseArray<View> mPages = new SparseArray<View>();
    private final ArrayList<View> mSpare = new ArrayList<View>();

    public PagingLayout(Context context) {
        super(context);
    }

    public void setAdapter(PagingAdapter adapter) {
        mAdapter = adapter;
        refresh(0);
    }

    /** Rebinds every built page (reusing the views) for the window that starts at scrollX. */
    public void refresh(int scrollX) {
        for (int i = 0; i < mPages.size(); i++) {
            mSpare.add(mPages.valueAt(i));
        }
        mPages.clear();
        removeAllViews();
        show(scrollX);
        requestLayout();
    }

    /** Builds the pages in view at scrollX plus preLoadedSize() on each side; others are kept for reuse. */
    public void show(int scrollX) {
        if (mAdapter == null) {
            return;
        }
        int width = Math.max(1, mAdapter.getPageWidth());
        int first = Math.max(0, scrollX / width - mAdapter.preLoadedSize());
        int last = Math.min(mAdapter.getCount() - 1, scrollX / width + mAdapter.pagesPerWindow() + mAdapter.preLoadedSize());
        for (int i = mPages.size() - 1; i >= 0; i--) {
            int position = mPages.keyAt(i);
            if (position < first || position > last) {
                mSpare.add(mPages.valueAt(i));
                removeView(mPages.valueAt(i));
                mPages.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (mPages.get(position) == null) {
                View convertView = mSpare.isEmpty() ? null : mSpare.remove(mSpare.size() - 1);
                View page = mAdapter.getView(position, convertView);
                mPages.put(position, page);
                addView(page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mAdapter == null ? 0 : mAdapter.getPageWidth();
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? tallest : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSize(mAdapter == null ? 0 : width * mAdapter.getCount(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = mAdapter == null ? 0 : mAdapter.getPageWidth();
        for (int i = 0; i < mPages.size(); i++) {
            View page = mPages.valueAt(i);
            int x = mPages.keyAt(i) * width;
            page.layout(x, b - t - page.getMeasuredHeight(), x + width, b - t);
        }
    }
}
