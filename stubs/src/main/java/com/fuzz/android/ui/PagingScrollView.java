// Stand-in for com.fuzz.android.ui.PagingScrollView (an outside Android library, served by no
// registry here), written from the app's callers: a horizontal scroller over a PagingLayout of adapter pages.
package com.fuzz.android.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class PagingScrollView extends HorizontalScrollView {
    private final PagingLayout mLayout;
    private PagingLayout.PagingAdapter mAdapter;

    public PagingScrollView(Context context) {
        super(context);
        setFillViewport(true);
        mLayout = new PagingLayout(context);
        addView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagingLayout.PagingAdapter adapter) {
        mAdapter = adapter;
        mLayout.setAdapter(adapter);
    }

    /** Rebinds the pages after the adapter's data changed. */
    public void notifyDatasetChange() {
        mLayout.refresh(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mLayout.show(l);
        if (mAdapter != null) {
            mAdapter.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
