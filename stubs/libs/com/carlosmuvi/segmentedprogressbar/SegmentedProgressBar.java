// Stand-in for the SegmentedProgressBar widget library, which the registry does not serve: a
// plain View drawing segmentCount equal segments with small gaps; completed segments are drawn
// in the fill colour, the rest in the container colour. playSegment fills the next segment over
// the given time, until it is full or setCompletedSegments is called. Defaults: 1 segment, none
// completed, light grey container, dark grey fill. Takes no custom XML attributes. Written from
// the app's callers (StartQuizActivity, ShowAnswerActivity).
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {

    private int segmentCount = 1;
    private int completedSegments = 0;
    private int containerColor = Color.LTGRAY;
    private int fillColor = Color.DKGRAY;

    /** The segment being filled by playSegment, or -1. */
    private int playingSegment = -1;
    private long playStart;
    private long playDuration;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private final float defaultHeight;

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        gap = 2 * density;
        defaultHeight = 4 * density;
    }

    public void setContainerColor(int color) {
        containerColor = color;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = Math.max(1, segmentCount);
        invalidate();
    }

    /** Shows the first completedSegments segments as filled and stops a running playSegment. */
    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = Math.max(0, completedSegments);
        playingSegment = -1;
        invalidate();
    }

    /** Fills the segment after the completed ones over durationMillis; it then counts as completed. */
    public void playSegment(long durationMillis) {
        if (completedSegments >= segmentCount) {
            return;
        }
        playingSegment = completedSegments;
        playStart = SystemClock.uptimeMillis();
        playDuration = Math.max(1, durationMillis);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) defaultHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float played = 0;
        if (playingSegment >= 0) {
            played = (SystemClock.uptimeMillis() - playStart) / (float) playDuration;
            if (played >= 1) {
                completedSegments = Math.max(completedSegments, playingSegment + 1);
                playingSegment = -1;
            } else {
                postInvalidateDelayed(16);
            }
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (segmentCount - 1))
                / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float x = left + i * (width + gap);
            paint.setColor(i < completedSegments ? fillColor : containerColor);
            canvas.drawRect(x, top, x + width, bottom, paint);
            if (i == playingSegment && i >= completedSegments) {
                paint.setColor(fillColor);
                canvas.drawRect(x, top, x + width * played, bottom, paint);
            }
        }
    }
}
