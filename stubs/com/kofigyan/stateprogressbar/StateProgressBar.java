/*
 * Sizes its circles and text by display density alone: XML attributes reach only View, while the
 * library styles itself from them, and the state count follows the descriptions and the current
 * state rather than a set maximum.
 */
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the StateProgressBar library's view (com.kofigyan.stateprogressbar.StateProgressBar),
 * which no registry serves. A plain drawing: one circle per state with its number, the state
 * description under it, and the states up to the current one filled. It moves to a new state at
 * once: nothing is animated.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        /**
         * Only three states here, while the library's enum goes on to FIVE.
         */
        ONE(1), TWO(2), THREE(3);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int COLOR_DONE = 0xFF3F51B5;
    private static final int COLOR_TODO = 0xFF757575;

    private String[] stateDescriptions = new String[0];
    private StateNumber currentState = StateNumber.ONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        stateDescriptions = stateDescriptionData;
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        currentState = currentStateNumber;
        invalidate();
    }

    /** Nothing is animated here. */
    public void enableAnimationToCurrentState(boolean animateToCurrentState) {
    }

    /** Nothing is animated here. */
    public void setAnimationDuration(int animationDuration) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int states = Math.max(stateDescriptions.length, currentState.getValue());
        float slot = getWidth() / (float) states;
        float radius = 12 * density;
        float cy = 8 * density + radius;
        paint.setTextSize(12 * density);
        for (int i = 0; i < states; i++) {
            float cx = slot * i + slot / 2;
            boolean done = i < currentState.getValue();
            paint.setColor(done ? COLOR_DONE : COLOR_TODO);
            if (i > 0) {
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(cx - slot + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), cx, cy + 4 * density, paint);
            if (i < stateDescriptions.length) {
                paint.setColor(done ? COLOR_DONE : Color.GRAY);
                canvas.drawText(stateDescriptions[i], cx, cy + radius + 16 * density, paint);
            }
        }
    }
}
