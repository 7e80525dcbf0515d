/*
 * The scroll offset of the view is the wheel's one position: children sit end to end, one item
 * size apart, and positionOf turns an item index into the offset that centres it. Touches go
 * through the GestureDetector, where a drag moves the offset directly and a fling hands it to the
 * OverScroller. computeScroll then steps the fling frame by frame until it stops. settle and
 * setCurrentItem snap the offset to a whole item and report changes. Adapter changes rebuild the
 * children through the data observer.
 */
package com.zallalio.utils.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: the views of its adapter in one row (or column), the current item in the middle and its
 * neighbours on either side. A drag or a fling scrolls the items and the wheel settles on the item
 * nearest the middle; setCurrentItem moves it from code. Each change of the current item is told
 * to the changing listeners.
 */
public abstract class AbstractWheel extends ViewGroup {

    /** Items shown at once along the wheel. */
    private static final int VISIBLE_ITEMS = 3;

    private final boolean vertical;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };
    private Adapter viewAdapter;
    private int currentItem;
    private boolean flinging;

    protected AbstractWheel(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // A new touch stops a running fling and takes over, so computeScroll stops
                // stepping it.
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
                // The distance is the previous point minus the current one, so adding it makes the
                // items follow the finger.
                scrollToPosition(getPosition() + Math.round(AbstractWheel.this.vertical ? distanceY : distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent first, MotionEvent event, float velocityX, float velocityY) {
                // The fling velocity is positive when the finger moves down or right, while the
                // offset must then shrink, hence the minus sign.
                int velocity = -Math.round(AbstractWheel.this.vertical ? velocityY : velocityX);
                // The scroller's X axis carries the position for both orientations; computeScroll
                // reads it back with getCurrX. The bounds stop the fling between the first and
                // last item.
                scroller.fling(getPosition(), 0, velocity, 0, positionOf(0), positionOf(getItemsCount() - 1), 0, 0);
                flinging = true;
                // Asks for a frame, whose computeScroll steps the fling.
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setViewAdapter(Adapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item at index, kept within the adapter's items, and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // This scroll runs even when the index is unchanged, so settle snaps back to the centre of
        // the current item.
        scrollToPosition(positionOf(index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The loop runs over a copy, so a listener may add listeners during the call.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getCount();
    }

    private int getItemSize() {
        return (vertical ? getHeight() : getWidth()) / VISIBLE_ITEMS;
    }

    /** The scroll position at which the item at index sits in the middle of the wheel. */
    private int positionOf(int index) {
        // With a height of 300 and three items, the item size is 100 and positionOf(0) is -100.
        // Item 0, laid out at 0, then sits in the middle slot, and positionOf(2) is 100.
        return index * getItemSize() - getItemSize() * (VISIBLE_ITEMS / 2);
    }

    private int getPosition() {
        return vertical ? getScrollY() : getScrollX();
    }

    private void scrollToPosition(int position) {
        // Math.max(0, …) keeps an empty adapter from giving an upper bound below the lower one.
        position = Math.max(positionOf(0), Math.min(position, positionOf(Math.max(0, getItemsCount() - 1))));
        scrollTo(vertical ? 0 : position, vertical ? position : 0);
    }

    /** Makes the item nearest the middle the current one. */
    private void settle() {
        int itemSize = getItemSize();
        // Before the first layout the size is 0, and dividing by it would give no index.
        if (itemSize > 0) {
            // Offset 130 with item size 100 gives (130 + 100) / 100 = 2.3, which rounds to item 2.
            setCurrentItem(Math.round((getPosition() - positionOf(0)) / (float) itemSize));
        }
    }

    /** One child per adapter item, reusing the views already there. */
    private void rebuildItems() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < getItemsCount(); i++) {
            // Each old child is offered again as the view to reuse for the item at the same index.
            addView(viewAdapter.getView(i, i < views.size() ? views.get(i) : null, this));
        }
        // When the adapter is empty, setCurrentItem returns at once and currentItem keeps its old
        // value.
        if (currentItem >= getItemsCount()) {
            setCurrentItem(getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int itemWidth = vertical ? width : width / VISIBLE_ITEMS;
        int itemHeight = vertical ? height / VISIBLE_ITEMS : height;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemSize = getItemSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int start = i * itemSize;
            if (vertical) {
                child.layout(0, start, child.getMeasuredWidth(), start + child.getMeasuredHeight());
            } else {
                child.layout(start, 0, start + child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        // positionOf depends on the size, so the offset is rebuilt after every layout.
        scrollToPosition(positionOf(currentItem));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling fires inside the detector call above, so flinging is already set here. A fling
        // settles when it ends in computeScroll, not on release.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                scrollToPosition(scroller.getCurrX());
                postInvalidateOnAnimation();
            } else {
                flinging = false;
                settle();
            }
        }
    }
}
