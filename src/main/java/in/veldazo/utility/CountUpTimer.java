/*
 * Turns Android's CountDownTimer into a timer that reports elapsed whole seconds: each tick
 * converts the remaining milliseconds into seconds since start, and onFinish reports the full
 * duration once.
 */
package in.veldazo.utility;

import android.os.CountDownTimer;

public abstract class CountUpTimer extends CountDownTimer
{
    private static final long INTERVAL_MS = 1000;
    private final long duration;

    protected CountUpTimer(long durationMs)
    {
        super(durationMs, INTERVAL_MS);
        this.duration = durationMs;
    }

    public abstract void onTick(int second);

    @Override
    public void onTick(long msUntilFinished)
    {
        // Example: duration 5000 ms with 2300 ms left gives (5000 - 2300) / 1000 = 2, because
        // integer division rounds down.
        int currentSecond = (int)((duration - msUntilFinished) / INTERVAL_MS);
        onTick(currentSecond);
    }

    @Override
    public void onFinish()
    {
        final int lastSecond = (int)(duration/INTERVAL_MS);
        onTick(lastSecond);
    }
}
