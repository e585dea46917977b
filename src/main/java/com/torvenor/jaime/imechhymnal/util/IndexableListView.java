package com.torvenor.jaime.imechhymnal.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that, once fast scrolling is enabled, hands its draw, touch and size events to an
 * IndexScroller in place of the platform's fast scroller.
 */
public class IndexableListView extends ListView {

    private IndexScroller mScroller;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scroller reads the adapter's sections when it is made, so the adapter must be set first.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // A false argument leaves an existing scroller in place, and a second true keeps the first
        // scroller. The platform's own fast scroller is never turned on here.
        if (enabled && mScroller == null)
            mScroller = new IndexScroller(getContext(), this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first so the index bar sits on top of it.
        super.draw(canvas);
        if (mScroller != null)
            mScroller.draw(canvas);
    }

    /**
     * Touches that the index bar uses do not reach the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees every touch before the list does.
        if (mScroller != null && mScroller.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroller gets the new size after the list has taken it.
        if (mScroller != null)
            mScroller.onSizeChanged(w, h, oldw, oldh);
    }
}
