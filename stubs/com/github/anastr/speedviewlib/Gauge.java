package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for anastr SpeedView's Gauge (not served by any registry): the speed state shared by
 * the gauges. The speed runs from 0 to 100; speedTo moves to a new speed over a short animation
 * and stop ends it where it is.
 */
public abstract class Gauge extends View {

    /** Where the speed text is drawn. */
    public enum Position {
        BOTTOM_CENTER
    }

    protected static final float MAX_SPEED = 100f;

    private float speed;
    private ValueAnimator speedAnimator;
    protected String unit = "";
    protected int tickNumber;
    protected int lowSpeedPercent = 60;
    protected int mediumSpeedPercent = 87;
    protected int speedTextColor = 0xFF000000;
    protected int unitTextColor = 0xFF000000;
    protected float speedTextSize = 32f;
    protected Position speedTextPosition = Position.BOTTOM_CENTER;
    protected boolean withTremble = true;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The speed shown now, from 0 to 100. */
    protected float getSpeed() {
        return speed;
    }

    /** Moves to the given speed, kept within 0 and 100. */
    public void speedTo(float newSpeed) {
        stop();
        float target = Math.max(0f, Math.min(MAX_SPEED, newSpeed));
        speedAnimator = ValueAnimator.ofFloat(speed, target);
        speedAnimator.setDuration(300);
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        speedAnimator.start();
    }

    /** Ends a running speed change at the speed reached so far. */
    public void stop() {
        if (speedAnimator != null) {
            speedAnimator.cancel();
            speedAnimator = null;
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setTickNumber(int tickNumber) {
        this.tickNumber = tickNumber;
        invalidate();
    }

    public void setLowSpeedPercent(int lowSpeedPercent) {
        this.lowSpeedPercent = lowSpeedPercent;
        invalidate();
    }

    public void setMediumSpeedPercent(int mediumSpeedPercent) {
        this.mediumSpeedPercent = mediumSpeedPercent;
        invalidate();
    }

    public void setSpeedTextColor(int speedTextColor) {
        this.speedTextColor = speedTextColor;
        invalidate();
    }

    public void setUnitTextColor(int unitTextColor) {
        this.unitTextColor = unitTextColor;
        invalidate();
    }

    public void setSpeedTextSize(float speedTextSize) {
        this.speedTextSize = speedTextSize;
        invalidate();
    }

    public void setSpeedTextPosition(Position speedTextPosition) {
        this.speedTextPosition = speedTextPosition;
        invalidate();
    }

    /** Tremble (a small shake around the speed) is not drawn by this stand-in; the flag is kept. */
    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }
}
