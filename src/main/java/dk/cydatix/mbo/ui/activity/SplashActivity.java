/*
 * Shows a splash screen while home data loads, then opens MainActivity once a fixed three-second
 * delay has passed and data is available. loadData runs a HomeRequest through the spice manager.
 * Success, or failure with cached news rows, sets the data flag; failure without cache shows an
 * offline image and listens for connectivity. When the network returns, the receiver unregisters
 * itself and loadData runs again. A timer's ticks poll the two flags and launch MainActivity when
 * both are set.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.response.HomeResponse;
import dk.cydatix.mbo.network.requests.HomeRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.CountDownTimer;
import dk.cydatix.mbo.utils.L;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;
import dk.cydatix.mbo.utils.blur.Blur;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Splash screen
 */
public class SplashActivity extends BaseActivity {

    private static final int SPLASH_TIME_DELAY = 3000; // in milliseconds, 3s.
    @Bind(R.id.iv_advertising)
    ImageView mAdvertisingView;
    @Bind(R.id.pb_progress)
    View mProgressView;
    @NonNull
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final boolean networkConnected = Utils.isNetworkConnected(context);

            if (networkConnected) {
                unregisterConnectivityReceiver();

                showSplashBg();

                loadData();
            }
        }
    };
    private Pair<Integer, Integer> mNewsImageSize;
    /**
     * Marks a request in flight, so a second loadData call cancels the pending one before starting
     * another.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private HomeRequest mRequest;
    /**
     * Tracks registration so the receiver is never registered twice or unregistered while not
     * registered, which unregisterReceiver rejects.
     */
    private boolean mIsNetworkReceiverRegistered = false;
    private boolean mSplashDelayEnd = false;
    private boolean mDataLoaded = false; // data is preload from server or db
    /**
     * Each tick checks both flags, and only when both are true does it open MainActivity, finish
     * and cancel itself. Example: data ready at 1 s waits for the delay flag set at 3 s, while
     * data ready at 5 s is picked up by the first tick after that.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, SPLASH_TIME_DELAY) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mSplashDelayEnd && mDataLoaded) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class)); //run main activity
                finish();
                cancel();
            }
        }

        @Override
        public void onFinish() {
            L.d(TAG, " ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        AnalyticsUtils.openSplashScreen(this);

        mCountDownTimer.start();

        // Starts together with the timer, and the flag it sets is the second condition checked on
        // each tick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { // Using handler with "SPLASH_TIME_DELAY" value to show a splashScreen

                mSplashDelayEnd = true;
            }
        }, SPLASH_TIME_DELAY);

        // Must be computed before loadData, which reads both values of this pair.
        mNewsImageSize = UIUtils.calculateImageSize(this, R.dimen.activity_horizontal_margin);

        loadData();

        Blur.prepareBlurImage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering only when finishing keeps the receiver alive across a plain pause, so a
        // reconnection can still restart loading.
        if (isFinishing()) {
            unregisterConnectivityReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (Back) must not open MainActivity later.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdvertisingView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAdvertisingView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {
                mAdvertisingView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    private void loadData() {
        // Cancelling the earlier request leaves only the newest one running, so only its listener
        // updates the flags.
        if (mLoading.get() && mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        mLoading.set(true);

        mRequest = new HomeRequest();

        // Tablets ask for 20 breaking and 11 popular news items, while other devices keep the
        // request's own defaults.
        if (UIUtils.isTablet(SplashActivity.this)) {
            mRequest.setBreakingNewsCount(20);
            mRequest.setPopularNewsCount(11);
        }

        mRequest.setAppContext(SplashActivity.this);
        mRequest.setNewsImageSize(mNewsImageSize.first, mNewsImageSize.second);

        getSpiceManager().execute(mRequest, new RequestListener<HomeResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                mLoading.set(false);

                // Cached news rows let the app start offline, so this failure counts as loaded.
                if (cachedDataExist()) {
                    mDataLoaded = true;

                } else {
                    showNoInternetConnectionScreen();
                }
            }

            @Override
            public void onRequestSuccess(HomeResponse homeResponse) {
                mLoading.set(false);

                mDataLoaded = true;
            }
        });
    }

    private void showNoInternetConnectionScreen() {
        mAdvertisingView.setImageResource(R.drawable.offline_bg);
        registerConnectivityReceiver();
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Clears the offline image and shows the progress view again while the retry runs.
     */
    private void showSplashBg() {
        mAdvertisingView.setImageBitmap(null); //for reset.
        mProgressView.setVisibility(View.VISIBLE);
    }

    private void registerConnectivityReceiver() {
        if (!mIsNetworkReceiverRegistered) {
            mIsNetworkReceiverRegistered = true;
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectivityReceiver, intentFilter);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (mIsNetworkReceiverRegistered) {
            mIsNetworkReceiverRegistered = false;

            unregisterReceiver(mConnectivityReceiver);
        }
    }

    /**
     * True only if the home news table has at least one row; the finally block closes the cursor
     * even though the method returns inside try.
     */
    private boolean cachedDataExist() {
        Cursor newsCursor = null;
        try {
            newsCursor = getContentResolver().query(DataContract.HomeNews.CONTENT_URI, null, null
                , null, null);

            return newsCursor != null && newsCursor.getCount() > 0;

        } finally {
            if (newsCursor != null) {
                newsCursor.close();
            }
        }
    }
}
