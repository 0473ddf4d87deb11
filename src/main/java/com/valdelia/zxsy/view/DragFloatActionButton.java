/*
 * Draws itself as an accent-coloured oval and consumes every touch: a down arms a press, a move
 * past the touch slop turns it into a drag that repositions the view inside its parent, and an up
 * with no drag performs a click.
 */
package com.valdelia.zxsy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valdelia.zxsy.R;

/**
 * A round button that follows a drag inside its parent. A touch that never moved past the touch
 * slop is a click. It is moved with setX/setY, so getX/getY give back where it was left.
 */
public class DragFloatActionButton extends AppCompatTextView {

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragged;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        setBackground(round);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // shift any coordinates taken relative to the view.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragged = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragged = true;
                    setPressed(false);
                }
                // mLastX and mLastY change only while dragging, so the first drag step moves the
                // button by the whole distance from the down point.
                if (mDragged) {
                    View parent = (View) getParent();
                    // Example: a parent 480 px wide and a button 100 px wide give a limit of 380;
                    // getX 370 plus a 30 px finger move makes 400, clamped to 380.
                    setX(clamp(getX() + x - mLastX, parent.getWidth() - getWidth()));
                    setY(clamp(getY() + y - mLastY, parent.getHeight() - getHeight()));
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!mDragged) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Returning true for every action keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * If the button is larger than its parent, max is negative and the outer max pins the position
     * to 0.
     */
    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
