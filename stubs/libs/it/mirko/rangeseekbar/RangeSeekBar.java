// Stand-in for the RangeSeekBar widget library, which the registry does not serve: a plain View
// with a track from 0 to max and two thumbs (start and end of the selected range). Dragging the
// nearer thumb moves it and reports the range to OnRangeSeekBarListener; the setters move the
// thumbs without reporting. Defaults: max 100, range 0..100. Takes no custom XML attributes.
// Written from the app's callers (FilterActivity).
package it.mirko.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private int max = 100;
    private int startProgress = 0;
    private int endProgress = 100;
    private int rangeColor = Color.DKGRAY;
    private int trackColor = Color.LTGRAY;
    private OnRangeSeekBarListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineWidth;
    /** The thumb being dragged: 0 none, 1 start, 2 end. */
    private int dragging = 0;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineWidth = 4 * density;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        startProgress = clamp(startProgress);
        endProgress = clamp(endProgress);
        invalidate();
    }

    public void setRangeColor(int color) {
        rangeColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setStartProgress(int progress) {
        startProgress = clamp(progress);
        invalidate();
    }

    public void setEndProgress(int progress) {
        endProgress = clamp(progress);
        invalidate();
    }

    public void setOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(int value) {
        return trackLeft() + trackWidth() * value / max;
    }

    private int valueAt(float x) {
        return clamp(Math.round((x - trackLeft()) / trackWidth() * max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (8 * thumbRadius) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (2 * thumbRadius + lineWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(rangeColor);
        canvas.drawLine(xOf(startProgress), y, xOf(endProgress), y, paint);
        canvas.drawCircle(xOf(startProgress), y, thumbRadius, paint);
        canvas.drawCircle(xOf(endProgress), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can move towards the touch.
                int toStart = Math.abs(value - startProgress);
                int toEnd = Math.abs(value - endProgress);
                if (toStart < toEnd || (toStart == toEnd && value < startProgress)) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    moveThumb(value);
                }
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the dragged thumb to value, never past the other thumb, and reports the range. */
    private void moveThumb(int value) {
        if (dragging == 1) {
            startProgress = Math.min(value, endProgress);
        } else if (dragging == 2) {
            endProgress = Math.max(value, startProgress);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeValues(this, startProgress, endProgress);
        }
    }
}
