/*
 * Measures elapsed time with System.nanoTime for ad hoc profiling. start records the start time.
 * Each split reports whole milliseconds since the previous split or the start. stop reports that
 * interval plus the total since start.
 */
package dk.cydatix.mbo.utils;

import android.support.annotation.NonNull;

public final class StopWatch {
    private final String mName;
    private final String mTag;

    private final long mStart;
    private long mLastSplit;

    private StopWatch(String name, String tag) {
        mName = name;
        mTag = tag;

        mStart = mLastSplit = getCurrentTime();

        L.v(mTag, "StopWatch(" + mName + ") start");
    }

    @NonNull
    public static StopWatch start(String name, String tag) {
        return new StopWatch(name, tag);
    }

    private static long getCurrentTime() {
        return System.nanoTime();
    }

    public void split(String label) {
        long now = getCurrentTime();
        // Integer division truncates to whole milliseconds, e.g. 2,900,000 ns gives 2.
        long elapse = (now - mLastSplit) / 1000000;

        L.v(mTag, "StopWatch(" + mName + ") split(" + label + ") " + elapse);
        mLastSplit = now;
    }

    /**
     * mLastSplit is not updated here, so calling stop again measures from the same last split.
     */
    public void stop() {
        long now = getCurrentTime();
        long elapse = (now - mLastSplit) / 1000000;
        long total = (now - mStart) / 1000000;

        L.v(mTag, "StopWatch(" + mName + ") stop: " + elapse + "  (total " + total + ")");
    }
}
