package dk.cydatix.mbo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls onTick every interval until the time is up, then onFinish, on the main thread. The stop
 * time saturates, so Long.MAX_VALUE means "tick until cancelled". cancel() may be called from
 * onTick.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long now = SystemClock.elapsedRealtime();
                final long millisLeft = mStopTimeInFuture - now;
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                onTick(millisLeft);
                if (!mCancelled) {
                    // Waits the interval less the time onTick took, but never past the stop time.
                    final long delay = Math.max(0, mCountdownInterval - (SystemClock.elapsedRealtime() - now));
                    mHandler.postDelayed(this, Math.min(delay, millisLeft));
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        final long now = SystemClock.elapsedRealtime();
        mStopTimeInFuture = mMillisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    /**
     * @param millisUntilFinished time left until onFinish
     */
    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
