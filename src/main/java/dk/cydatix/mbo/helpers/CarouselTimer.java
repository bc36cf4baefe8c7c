/*
 * Moves a ViewPager to its next page 7 seconds after start() is called, wrapping from the last
 * page back to the first. Each start() queues one message, and cancel() removes any message still
 * waiting. Messages run on the thread that created the handler.
 */
package dk.cydatix.mbo.helpers;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class CarouselTimer extends Handler {

	private static final int CAROUSEL_INTERVAL = 7000; // Milliseconds
	private static final int MSG = 1;

	private final ViewPager mViewPager;

	public CarouselTimer(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public void handleMessage(Message msg) {
		int curPosition = mViewPager.getCurrentItem();

		// The pager must already have an adapter; with 5 pages, lastPosition is 4, so position 4
		// moves to 0 and position 2 moves to 3.
		int lastPosition = mViewPager.getAdapter().getCount() - 1;
		int nextPosition;

		if (curPosition == lastPosition) {
			nextPosition = 0;
		} else {
			nextPosition = curPosition + 1;
		}

		mViewPager.setCurrentItem(nextPosition, true);
	}

	public void start() {
		sendEmptyMessageDelayed(MSG, CAROUSEL_INTERVAL);
	}

	public void cancel() {
		removeMessages(MSG);
	}
}
