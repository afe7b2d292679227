package it.sephiroth.android.library.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for sephiroth's RangeSeekBar (not served by any registry): a slider from 0 to max
 * (android:max, default 100) with two thumbs, start and end. Dragging moves the nearer thumb;
 * setProgress sets both. Every change of the range is reported to the listener.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onProgressChanged(RangeSeekBar seekBar, int start, int end, boolean fromUser);

        void onStartTrackingTouch(RangeSeekBar seekBar);

        void onStopTrackingTouch(RangeSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int max;
    private int start;
    private int end;
    private boolean draggingStart;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100) : 100;
        end = max;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets both thumbs, each kept within 0 and max, the start no later than the end. */
    public void setProgress(int start, int end) {
        update(start, end, false);
    }

    private void update(int newStart, int newEnd, boolean fromUser) {
        newEnd = Math.max(0, Math.min(max, newEnd));
        newStart = Math.max(0, Math.min(newEnd, newStart));
        start = newStart;
        end = newEnd;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, start, end, fromUser);
    }

    private float thumbRadius() {
        return Math.max(1f, getHeight() / 4f);
    }

    private float xOf(int value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * value / (float) max;
    }

    private int valueAt(float x) {
        float r = thumbRadius();
        float width = Math.max(1f, getWidth() - 2 * r);
        return Math.round((x - r) / width * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingStart = Math.abs(value - start) < Math.abs(value - end) || (value < start);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) update(Math.min(value, end), end, true);
                else update(start, Math.max(value, start), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, r = thumbRadius();
        paint.setStrokeWidth(r / 2f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), cy, xOf(max), cy, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(start), cy, xOf(end), cy, paint);
        canvas.drawCircle(xOf(start), cy, r, paint);
        canvas.drawCircle(xOf(end), cy, r, paint);
    }
}
