// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: a vertical wheel showing its
// adapter's items around the current one, which can be dragged, flung and tapped.
package com.kankan.wheel.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.kankan.wheel.widget.widget.adapters.WheelTextAdapter;

import java.util.ArrayList;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter mAdapter;
    private final SparseArray<View> mItems = new SparseArray<View>();
    private int mItemHeight;
    private int mItemWidth;
    private int mCurrent;
    private boolean mCyclic;
    /** Pixels the items are drawn below their resting place; kept within half an item while dragging. */
    private int mOffset;
    private boolean mScrolling;
    private boolean mSettling;
    private int mLastY;
    private final Scroller mScroller;
    private final GestureDetector mGestures;
    private final GradientDrawable mShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {0xFF777777, 0xFFFFFFFF, 0xFF777777});
    private final Paint mBand = new Paint();
    private final ArrayList<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final ArrayList<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    private final ArrayList<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable mAnimator = new Runnable() {
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                if (mSettling) {
                    mOffset += y - mLastY;
                    invalidate();
                } else {
                    moveBy(y - mLastY);
                }
                mLastY = y;
                postDelayed(this, 16);
            } else if (!mSettling) {
                settle();
            } else {
                mOffset = 0;
                endScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mBand.setColor(0x3033B5E5);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                removeCallbacks(mAnimator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingStarted(WheelView.this);
                    }
                }
                moveBy(-Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mSettling = false;
                mLastY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -1000000, 1000000);
                post(mAnimator);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = wrap(mCurrent + Math.round((e.getY() - getHeight() / 2f - mOffset) / itemHeight()));
                if (index >= 0) {
                    for (OnWheelClickedListener l : mClickingListeners) {
                        l.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    /**
     * This stub accepts only a WheelTextAdapter and registers no data observer, so items cached in
     * mItems are not rebuilt when the adapter's data changes. The android-wheel setViewAdapter
     * takes any WheelViewAdapter and registers a DataSetObserver that redraws the wheel on such
     * changes.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        mAdapter = adapter;
        mItems.clear();
        mItemHeight = 0;
        mItemWidth = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index the current item, telling the changing listeners; animated slides the items there. */
    public void setCurrentItem(int index, boolean animated) {
        index = wrap(index);
        if (index < 0 || index == mCurrent) {
            return;
        }
        if (animated) {
            int steps = index - mCurrent;
            if (mCyclic && Math.abs(steps) > count() / 2) {
                steps -= Integer.signum(steps) * count();
            }
            mOffset += steps * itemHeight();
            change(index);
            settle();
        } else {
            mScroller.forceFinished(true);
            mOffset = 0;
            change(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The item index for a position on the wheel, or -1 when there is none. */
    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            return (index % count + count) % count;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    private View item(int index) {
        View view = mItems.get(index);
        if (view == null) {
            view = mAdapter.getItem(index);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItems.put(index, view);
        }
        return view;
    }

    private int itemHeight() {
        if (mItemHeight == 0 && count() > 0) {
            mItemHeight = Math.max(1, item(0).getMeasuredHeight());
        }
        return Math.max(1, mItemHeight);
    }

    private void change(int index) {
        int old = mCurrent;
        mCurrent = index;
        for (OnWheelChangedListener l : mChangingListeners) {
            l.onChanged(this, old, index);
        }
    }

    /** Drags the items by dy pixels; passing half an item makes the next one current. */
    private void moveBy(int dy) {
        int h = itemHeight();
        mOffset += dy;
        while (mOffset > h / 2) {
            if (wrap(mCurrent - 1) < 0) {
                mOffset = h / 2;
                break;
            }
            mOffset -= h;
            change(wrap(mCurrent - 1));
        }
        while (mOffset < -h / 2) {
            if (wrap(mCurrent + 1) < 0) {
                mOffset = -h / 2;
                break;
            }
            mOffset += h;
            change(wrap(mCurrent + 1));
        }
        invalidate();
    }

    /** Slides the current item back to the middle. */
    private void settle() {
        mSettling = true;
        mLastY = 0;
        removeCallbacks(mAnimator);
        if (mOffset == 0) {
            endScrolling();
            return;
        }
        mScroller.startScroll(0, 0, 0, -mOffset, 300);
        post(mAnimator);
    }

    private void endScrolling() {
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        mGestures.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemWidth == 0) {
            for (int i = 0; i < count(); i++) {
                mItemWidth = Math.max(mItemWidth, item(i).getMeasuredWidth());
            }
        }
        setMeasuredDimension(resolveSize(mItemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = itemHeight();
        int middle = getHeight() / 2;
        mShade.setBounds(0, 0, w, getHeight());
        mShade.draw(canvas);
        int reach = getHeight() / h / 2 + 2;
        int shift = -mOffset / h;
        for (int k = shift - reach; k <= shift + reach; k++) {
            int index = wrap(mCurrent + k);
            if (index < 0) {
                continue;
            }
            View view = item(index);
            if (view.getWidth() != w || view.getHeight() != h) {
                view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, w, h);
            }
            canvas.save();
            canvas.translate(0, middle + mOffset + k * h - h / 2);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawRect(0, middle - h / 2, w, middle + h / 2, mBand);
    }
}
