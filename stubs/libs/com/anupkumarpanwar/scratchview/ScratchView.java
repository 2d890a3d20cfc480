// Stand-in for the ScratchView widget library, which the registry does not serve: a plain View
// that covers what lies beneath it with a grey layer. A touch drag scratches the layer off along
// its path (a brush of 20dp radius, tracked on a grid of 8dp cells, so it works without pixel
// access), and each change reports the scratched share (0..1) to IRevealListener; when all is
// scratched, or clear() is called, the layer is gone, onRevealed is called once and touches pass
// through. Takes no custom XML attributes. Written from the app's callers (MyRewardActivity).
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        /** percent is the scratched share of the view, from 0 to 1. */
        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int OVERLAY_COLOR = Color.parseColor("#B8B8B8");

    private final Paint overlayPaint = new Paint();
    private final float cellSize;
    private final float brushRadius;

    private boolean[][] scratched = new boolean[0][0];
    private int columns;
    private int rows;
    private int scratchedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;
    private IRevealListener revealListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cellSize = 8 * density;
        brushRadius = 20 * density;
        overlayPaint.setColor(OVERLAY_COLOR);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /** Removes the whole layer at once. The share is not reported again; onRevealed is. */
    public void clear() {
        reveal();
    }

    private void reveal() {
        if (revealed) {
            return;
        }
        revealed = true;
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        columns = Math.max(1, (int) Math.ceil(w / cellSize));
        rows = Math.max(1, (int) Math.ceil(h / cellSize));
        scratched = new boolean[rows][columns];
        scratchedCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        if (columns == 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            return;
        }
        // Each row is drawn as runs of unscratched cells.
        for (int r = 0; r < rows; r++) {
            int c = 0;
            while (c < columns) {
                if (scratched[r][c]) {
                    c++;
                    continue;
                }
                int start = c;
                while (c < columns && !scratched[r][c]) {
                    c++;
                }
                canvas.drawRect(start * cellSize, r * cellSize,
                        Math.min(getWidth(), c * cellSize), Math.min(getHeight(), (r + 1) * cellSize),
                        overlayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                scratchAlong(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                scratchAlong(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    /** Scratches the brush along the line from (x0, y0) to (x1, y1) and reports a changed share. */
    private void scratchAlong(float x0, float y0, float x1, float y1) {
        if (columns == 0) {
            return;
        }
        int before = scratchedCount;
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        int steps = Math.max(1, (int) Math.ceil(length / (cellSize / 2)));
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            scratchAt(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t);
        }
        if (scratchedCount == before) {
            return;
        }
        invalidate();
        float percent = scratchedCount / (float) (rows * columns);
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
        }
        if (scratchedCount == rows * columns) {
            reveal();
        }
    }

    private void scratchAt(float x, float y) {
        int firstColumn = Math.max(0, (int) ((x - brushRadius) / cellSize));
        int lastColumn = Math.min(columns - 1, (int) ((x + brushRadius) / cellSize));
        int firstRow = Math.max(0, (int) ((y - brushRadius) / cellSize));
        int lastRow = Math.min(rows - 1, (int) ((y + brushRadius) / cellSize));
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstColumn; c <= lastColumn; c++) {
                if (scratched[r][c]) {
                    continue;
                }
                float centerX = (c + 0.5f) * cellSize;
                float centerY = (r + 0.5f) * cellSize;
                if (Math.hypot(centerX - x, centerY - y) <= brushRadius) {
                    scratched[r][c] = true;
                    scratchedCount++;
                }
            }
        }
    }
}
