package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Stand-in for anastr SpeedView's PointerSpeedometer (not served by any registry): a round gauge
 * on a background circle whose 270-degree arc fills up to the speed, with a pointer dot at its
 * end, tick marks, a center circle and the speed as text. The arc's track is split into low,
 * medium and high sections.
 */
public class PointerSpeedometer extends Gauge {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int backgroundCircleColor = Color.WHITE;
    private int speedometerColor = 0xFFEEEEEE;
    private int centerCircleColor = Color.WHITE;

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundCircleColor(int color) {
        backgroundCircleColor = color;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        speedometerColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        float stroke = size / 14f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        float arcRadius = radius - stroke;
        arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Track: low, medium and high sections, each a little stronger.
        float low = SWEEP * lowSpeedPercent / MAX_SPEED, medium = SWEEP * mediumSpeedPercent / MAX_SPEED;
        drawSection(canvas, 0, low, 0x30);
        drawSection(canvas, low, medium, 0x50);
        drawSection(canvas, medium, SWEEP, 0x70);
        // The arc maps the speed over a fixed range of 0 to 100 in this stub, while the library's
        // gauges map it over a minimum and maximum speed that can be changed.
        float progress = SWEEP * getSpeed() / MAX_SPEED;
        paint.setColor(speedometerColor);
        canvas.drawArc(arcRect, START_ANGLE, progress, false, paint);

        paint.setStrokeWidth(stroke / 6f);
        paint.setColor(speedTextColor);
        for (int i = 0; i < tickNumber; i++) {
            double angle = Math.toRadians(START_ANGLE + (tickNumber > 1 ? SWEEP * i / (tickNumber - 1) : 0));
            float inner = arcRadius - stroke, outer = arcRadius - stroke * 1.5f;
            canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
                    cx + (float) Math.cos(angle) * outer, cy + (float) Math.sin(angle) * outer, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        double pointer = Math.toRadians(START_ANGLE + progress);
        paint.setColor(speedometerColor);
        canvas.drawCircle(cx + (float) Math.cos(pointer) * arcRadius, cy + (float) Math.sin(pointer) * arcRadius, stroke * 0.8f, paint);
        paint.setColor(centerCircleColor);
        canvas.drawCircle(cx, cy, radius / 10f, paint);

        // Speed text at the bottom center, unit after it.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(speedTextSize);
        float textY = cy + radius * 0.75f;
        String speedText = String.valueOf((int) getSpeed());
        paint.setColor(speedTextColor);
        canvas.drawText(speedText, cx, textY, paint);
        if (unit.length() > 0) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(unitTextColor);
            canvas.drawText(" " + unit, cx + paint.measureText(speedText) / 2f, textY, paint);
        }
    }

    private void drawSection(Canvas canvas, float from, float to, int alpha) {
        paint.setColor((speedometerColor & 0x00FFFFFF) | (alpha << 24));
        canvas.drawArc(arcRect, START_ANGLE + from, to - from, false, paint);
    }
}
