/*
 * Turns vertical drags into a change of mCurrentItem plus a sub-row mOffset. onTouchEvent steps
 * the index whenever the offset passes half a row and clamps the rest. onDraw paints the rows
 * around the index, shifted by that offset, and release resets the offset. Scroll listeners hear
 * once when a drag starts moving and once when it ends.
 */
package com.tech.base.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing its adapter's items around the current one, which sits in the middle row.
 * Dragging moves the items; on release the wheel settles on the item nearest the middle.
 */
public class WheelView extends View {

    /** 可见行数，当前项在中间一行 */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mLinePaint = new Paint();

    private WheelTextAdapter mAdapter;

    private int mCurrentItem;

    private int mItemHeight;

    /** Drag distance of the current item from the middle row, within half an item height. */
    private float mOffset;

    private float mLastY;

    /**
     * True from the first move of a drag until release, so started and finished are each reported
     * once per drag, and a tap without movement reports neither.
     */
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * At density 2 a row is 80 px and the text 36 px, so the wheel asks for 400 px of height.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mTextPaint.setTextSize(18 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.mAdapter = adapter;
        mCurrentItem = 0;
        mOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes are ignored, which includes every index while no adapter is set.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        mCurrentItem = index;
        mOffset = 0;
        invalidate();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for five rows, which an AT_MOST spec can shrink and an EXACTLY spec
        // replaces; the width takes the spec's size, or the minimum when the spec is unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);

        int count = getItemsCount();
        // 多画上下各一行，拖动时边缘的项可以滑入
        int rows = VISIBLE_ITEMS / 2 + 1;
        // ascent is negative, so this offset puts the glyphs' vertical middle on the row's y.
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // 离中间越远越淡
            float distance = Math.abs(y - centerY) / mItemHeight;
            // Alpha is 255 at the middle, 175 one row away and 95 two rows away, and it never
            // drops below 40.
            mTextPaint.setAlpha((int) Math.max(40, 255 - distance * 80));
            canvas.drawText(String.valueOf(mAdapter.getItemText(index)), getWidth() / 2f, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Returning true on down is what makes the gesture's later move and up events
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                mOffset += dy;
                // 偏移超过半行时换到相邻项，使当前项始终是离中间最近的一项
                float half = mItemHeight / 2f;
                // Dragging down reveals earlier items, so a positive offset beyond half a row
                // steps the index back.
                while (mOffset > half && mCurrentItem > 0) {
                    mCurrentItem--;
                    mOffset -= mItemHeight;
                }
                // With 80 px rows, dragging up 160 px from item 0 of three gives an offset of
                // −160; this loop then steps to item 2 with an offset of 0.
                while (mOffset < -half && mCurrentItem < getItemsCount() - 1) {
                    mCurrentItem++;
                    mOffset += mItemHeight;
                }
                // At the first or last item the loops stop, so this clamp keeps the ends from
                // being dragged more than half a row.
                mOffset = Math.max(-half, Math.min(half, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在最近的一项
                mOffset = 0;
                invalidate();
                // When listeners are told, getCurrentItem already names the item the wheel settled
                // on.
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
