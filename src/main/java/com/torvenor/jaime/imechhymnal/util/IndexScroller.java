/*
 * Draws a rounded index bar at the right edge of a ListView with the adapter's section labels
 * spaced evenly down it. While a finger is on the bar, it shows the touched label large in the
 * center and scrolls the list to that section. The host view must forward onSizeChanged, draw and
 * onTouchEvent, and onSizeChanged must come first because it builds mIndexbarRect. show moves the
 * state from hidden to showing, after which the Handler raises mAlphaRate step by step and redraws
 * the list until the state is shown.
 */
package com.torvenor.jaime.imechhymnal.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {

    private float mIndexbarWidth;
    private float mIndexbarMargin;
    private float mPreviewPadding;
    private float mDensity;
    private float mScaledDensity;
    private float mAlphaRate;
    private int mState = STATE_HIDDEN;
    private int mListViewWidth;
    private int mListViewHeight;
    /**
     * Index into mSections of the label under the finger, or -1 when no preview is drawn.
     */
    private int mCurrentSection = -1;
    private boolean mIsIndexing = false;
    private ListView mListView = null;
    private SectionIndexer mIndexer = null;
    private String[] mSections = null;
    private RectF mIndexbarRect;

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOWN = 2;
    private static final int STATE_HIDING = 3;

    /**
     * The list must already have its adapter, because the labels are taken from it here. Sizes are
     * in dp scaled by density, so at density 2 the bar is 40 px wide with 20 px margins.
     */
    public IndexScroller(Context context, ListView lv) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mListView = lv;
        setAdapter(mListView.getAdapter());

        mIndexbarWidth = 20 * mDensity;
        mIndexbarMargin = 10 * mDensity;
        mPreviewPadding = 5 * mDensity;

        show();
    }
    public void draw(Canvas canvas) {
        if (mState == STATE_HIDDEN)
            return;
        // draw background
        Paint greyRed = new Paint();

        greyRed.setColor( Color.parseColor( "#ff0000"));

        greyRed.setAlpha((int) (64 * mAlphaRate));

        greyRed.setAntiAlias(true);
        canvas.drawRoundRect(mIndexbarRect, 5 * mDensity, 5 * mDensity, greyRed);
        if (mSections != null && mSections.length > 0) {
            // preview is visible
            if (mCurrentSection >= 0) {
                Paint rectPaint = new Paint();
                rectPaint.setColor( Color.parseColor( "#ff0000"));
                rectPaint.setAlpha(96);
                rectPaint.setAntiAlias(true);
                rectPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(50 * mScaledDensity);

                float sectionFontSize = textPaint.measureText(mSections[ mCurrentSection]);
                // Side of the square preview, which is the text height plus padding above and
                // below; the square is centered in the list.
                float sectionFontheight = mPreviewPadding * 2 + textPaint.descent() - textPaint.ascent();

                RectF previewRect = new RectF(
                        (mListViewWidth - sectionFontheight) / 2 ,
                        (mListViewHeight - sectionFontheight ) / 2,
                        (mListViewWidth - sectionFontheight) / 2  + sectionFontheight,
                        (mListViewHeight - sectionFontheight) / 2 + sectionFontheight);

                canvas.drawRoundRect(previewRect, 5 * mDensity, 5 * mDensity, rectPaint);

                canvas.drawText( mSections[ mCurrentSection],

                        previewRect.left + (sectionFontheight - sectionFontSize) / 2 - 1,

                        previewRect.top + mPreviewPadding - textPaint.ascent() + 1, textPaint);
            }

            // draw text
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAlpha( (int) (255 * mAlphaRate));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(12 * mScaledDensity);

            // Each label gets an equal slot of the bar height minus both margins. It is centered
            // across the bar width and within its slot, and -ascent turns the slot top into a
            // baseline.
            float sectionHeight = (mIndexbarRect.height() - 2 * mIndexbarMargin) / mSections.length;
            float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;
            for (int i = 0; i < mSections.length; i++) {
                float paddingLeft = (mIndexbarWidth - textPaint.measureText(mSections[i])) / 2;
                canvas.drawText( mSections[ i],
                        mIndexbarRect.left + paddingLeft,
                        mIndexbarRect.top + mIndexbarMargin + sectionHeight * i + paddingTop - textPaint.ascent(), textPaint);
            }
        }
    }

    public boolean onTouchEvent( MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press is taken only when the bar is visible and the point is on it; returning
                // false leaves it to the list.
                if (mState == STATE_HIDDEN || ! contains(event.getX(), event.getY())) {
                    return false;
                }
                setState(STATE_SHOWN);
                mIsIndexing = true;
                mCurrentSection = getSectionByPoint(event.getY());
                Log.e("CURR", "" + this.mCurrentSection);
                mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    if (contains(event.getX(), event.getY())) {
                        mCurrentSection = getSectionByPoint(event.getY());
                        mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                    }
                    // Moves are consumed for the whole drag, but the section only changes while
                    // the finger stays over the bar.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    // Clearing the section removes the preview on the next draw, and returning
                    // false lets the list still see the release.
                    mCurrentSection = -1;
                }
                break;
        }
        return false;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mListViewWidth = w;
        mListViewHeight = h;
        // With w = 480, h = 800 and density 1, the bar spans x 450–470 and y 10–790.
        mIndexbarRect = new RectF( w - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin, w - mIndexbarMargin, h - mIndexbarMargin);
    }

    public void show() {
        if (mState == STATE_HIDDEN)
            setState(STATE_SHOWING);
    }

    public void hide() {
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            mIndexer = (SectionIndexer) adapter;
            mSections = (String[]) mIndexer.getSections();
        }
    }

    /**
     * Runs on the looper of the thread that built the scroller, and each message is one fade step.
     * Showing moves mAlphaRate a fifth of the way toward 1, so from 0 it goes 0.2, 0.36, 0.488 and
     * passes 0.9 on the eleventh step. That is about 110 ms at 10 ms per step, after which it
     * snaps to 1 and stops.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (mState) {
                case STATE_SHOWING:
                    mAlphaRate = (float) (mAlphaRate + (1 - mAlphaRate) * 0.2);
                    if (mAlphaRate > 0.9) {
                        mAlphaRate = 1;
                        setState(STATE_SHOWN);
                    }
                    mListView.invalidate();
                    fade(10);
                    break;
                case STATE_HIDING:
                    // Hiding shrinks the rate by a fifth each step and sets it to 0 once it falls
                    // below 0.1, scheduling another step while the state stays hiding.
                    mAlphaRate = (float) (mAlphaRate - mAlphaRate * 0.2);
                    if (mAlphaRate < 0.1) {
                        mAlphaRate = 0;
                    }
                    mListView.invalidate();
                    fade(10);
                    break;
            }
        }

    };

    private void setState(int state) {
        if (state < STATE_HIDDEN || state > STATE_HIDING)
            return;
        mState = state;
        switch (mState) {
            case STATE_HIDDEN:
                mHandler.removeMessages(0);
                break;
            case STATE_SHOWING:
                mAlphaRate = 0;
                fade(0);
                break;
            case STATE_SHOWN:
                mHandler.removeMessages(0);
                break;
            case STATE_HIDING:
                mAlphaRate = 1;
                fade(3000);
                break;
        }
    }

    private boolean contains(float x, float y) {
        // Only the left edge and the vertical span are tested, so any x to the right of the bar's
        // left edge counts.
        return (x >= mIndexbarRect.left && y >= mIndexbarRect.top && y <= mIndexbarRect.top + mIndexbarRect.height());
    }

    private int getSectionByPoint(float y) {
        if ( mSections == null || mSections.length == 0)
            return 0;
        if (y < mIndexbarRect.top + mIndexbarMargin)
            return 0;
        if (y >= mIndexbarRect.top + mIndexbarRect.height() - mIndexbarMargin)
            return mSections.length - 1;
        // With the bar from y 10 to 560, a margin of 10 and 27 sections, 530 px of slots give
        // about 19.6 px each. So y = 100 maps to (100 − 20) / 19.6 ≈ 4.07, section 4, and points
        // outside the slots clamp to the first or last section.
        return (int) ((y - mIndexbarRect.top - mIndexbarMargin) / ((mIndexbarRect.height() - 2 * mIndexbarMargin) / mSections.length));
    }

    private void fade(long delay) {
        // Removing first keeps at most one step pending, so repeated calls don't speed up the
        // fade.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

}
