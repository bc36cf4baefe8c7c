/*
 * Checks the app's CountDownTimer with an endless duration by advancing Robolectric's main looper
 * by hand. The timer counts its ticks in a field and cancels itself on the third tick. The test
 * then confirms that no further ticks and no finish follow.
 */
package dk.cydatix.mbo.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The splash timer: Long.MAX_VALUE ticks on until cancelled (from onTick), and never finishes. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private int mTicks;
    private boolean mFinished;

    @Test
    public void endlessTimerTicksEachIntervalUntilCancelledInOnTick() {
        new CountDownTimer(Long.MAX_VALUE, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (++mTicks == 3) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                mFinished = true;
            }
        }.start();

        // One tick has already come after 2999 ms, less than one 3000 ms interval, so the first
        // tick fires on start.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(1, mTicks);
        // Sixty more seconds would allow many more ticks. The count stays at 3 because the third
        // tick cancelled the timer.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, mTicks);
        assertFalse(mFinished);
    }
}
