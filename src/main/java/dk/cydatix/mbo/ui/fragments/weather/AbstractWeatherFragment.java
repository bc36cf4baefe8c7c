/*
 * Base screen that shows weather for one place in a vertical pager over a blurred background.
 * onViewCreated binds views, shows the blurred image (read from a cached file, or built on a
 * worker thread when no file exists), and links pager scrolling to the image's alpha and to
 * whether pull-to-refresh is on. onStart starts the SpiceManager and then calls initWeather, which
 * is also the path for refresh and retry. initWeather takes fixed coordinates from the subclass or
 * asks LocationManager for a device fix, and loadLocation runs a WeatherRequest. On success the
 * response goes to a new WeatherAdapter; on failure the error layer is shown.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.response.WeatherResponse;
import dk.cydatix.mbo.network.WeatherSpiceService;
import dk.cydatix.mbo.network.requests.WeatherRequest;
import dk.cydatix.mbo.ui.adapters.WeatherAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.LocationManager;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;
import dk.cydatix.mbo.utils.blur.Blur;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;

public abstract class AbstractWeatherFragment extends BaseProgressFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        LocationListener {
    /**
     * File name inside the cache directory. The blurred background is built once and then reused
     * for as long as this file exists.
     */
    private static final String BLURRED_IMG_PATH = "blurred_image.png";
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.view_pager)
    VerticalViewPager mViewPager;
    @Bind(R.id.blurred_image)
    ImageView mBlurredImageView;
    /**
     * Created in onViewCreated, so retrieveLocation only works once the view exists; onStart,
     * which reaches it through initWeather, runs after that.
     */
    private LocationManager mLocationManager;
    /**
     * Started in onStart and stopped in onStop. loadLocation executes requests on it, so requests
     * are only issued while it is running.
     */
    @NonNull
    private final SpiceManager mWeatherSpiceManager = new SpiceManager(WeatherSpiceService.class);
    /**
     * Read from a string resource once the view is created and passed with every WeatherRequest.
     */
    private String mOpenWeatherAppId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the base class builds the view from the layout
        // id.
        return wrapViewWithContentLayout(R.layout.fragment_weather);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first because every later step reads the bound fields.
        ButterKnife.bind(this, view);

        mOpenWeatherAppId = getString(R.string.config_openweather_app_id);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The background starts fully transparent and only becomes visible as the first page is
        // scrolled.
        setAlpha(0);

        final File blurredImage = new File(StorageUtils.getCacheDirectory(getActivity()), BLURRED_IMG_PATH);
        final int screenWidth = UIUtils.getScreenWidth(getActivity());
        final Resources resources = getResources();
        final Context appContext = getActivity().getApplicationContext();
        // Blurring runs off the main thread only when no cached file exists. The view update is
        // posted back to the main thread and is skipped if the fragment is no longer added or its
        // view is gone.
        if (!blurredImage.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half width and half height, a quarter of the
                    // pixels, before the radius-36 blur.
                    options.inSampleSize = 2;
                    Bitmap image = BitmapFactory.decodeResource(resources, R.drawable.weather_bg, options);
                    // Resources and the application context were captured before the thread
                    // started, so the worker does not call getActivity itself.
                    Bitmap newImg = Blur.fastblur(appContext, image, 36);
                    // Written under a name of its own, then renamed, so that no page (the pager
                    // builds several) reads a half-written file.
                    File part = new File(blurredImage.getPath() + "." + Thread.currentThread().getId());
                    Utils.storeImage(newImg, part);
                    part.renameTo(blurredImage);
                    if (isAdded())
                        UIUtils.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && mBlurredImageView != null)
                                    updateView(screenWidth);
                            }
                        });
                }
            }).start();
        } else
            updateView(screenWidth);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Only scrolling away from the first page changes the alpha; at later positions it
            // keeps the last value set.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    // The offset runs from 0 to 1, so it maps to 0–255: an offset of 0.5 gives
                    // (int) 127.5 = 127.
                    int alpha = (int) (255 * positionOffset);
                    setAlpha(alpha);
                }

                // Pull-to-refresh is on only while the first page is showing, so a pull on a later
                // page does not reload the weather.
                mSwipeRefreshLayout.setEnabled(position == 0);
            }
        });

        // Fixes from this manager arrive in this fragment's onLocationChanged.
        mLocationManager = new LocationManager(getActivity());
        mLocationManager.setChangedLocationListener(this);
    }

    /**
     * Decodes the cached blur and scales it to the screen width, keeping the aspect ratio. For
     * example, a 540×960 bitmap on a 1080-pixel-wide screen becomes 1080×(960·1080/540) =
     * 1080×1920.
     */
    private void updateView(int screenWidth) {
        // The same path as in onViewCreated, rebuilt from the cache directory and the file name.
        File blurredImage = new File(StorageUtils.getCacheDirectory(getActivity()), BLURRED_IMG_PATH);
        Bitmap bmpBlurred = BitmapFactory.decodeFile(blurredImage.toString());
        if (bmpBlurred == null) {
            // A failed write left no image: dropped, so the next start builds it again.
            blurredImage.delete();
            return;
        }
        bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
        mBlurredImageView.setImageBitmap(bmpBlurred);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAlpha(int alpha) {
        // setImageAlpha exists from API 16; older devices use ImageView.setAlpha(int). Both take
        // 0–255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mBlurredImageView.setImageAlpha(alpha);
        else
            mBlurredImageView.setAlpha(alpha);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager must be started before initWeather, because loadLocation executes its
        // request on it.
        mWeatherSpiceManager.start(getActivity());
        initWeather();
    }

    @Override
    public void onStop() {
        // shouldStop is only called on a manager that start actually started.
        if (mWeatherSpiceManager.isStarted())
            mWeatherSpiceManager.shouldStop();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, which is what the null check in the posted
        // blur callback relies on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onGoOfflineClick() {
        // Going offline shows the content layer without loading anything.
        showContent();
    }

    @Override
    public void onRetryClick() {
        initWeather();
    }

    /**
     * Subclasses return true to use the device's location instead of getLatitude and getLongitude.
     */
    protected boolean isCurrentLocation() {
        return false;
    }

    /**
     * Used only for fixed places, where it replaces the name given in the response.
     */
    protected abstract String getLocationName();

    protected abstract double getLatitude();

    protected abstract double getLongitude();

    private void initWeather() {
        // Progress is shown on every load, including a pull-to-refresh or a retry.
        showProgress();
        if (isCurrentLocation())
            retrieveLocation();
        else
            loadLocation(getLatitude(), getLongitude());
    }

    private void showWeather(WeatherResponse response) {
        showContent();
        // For a device fix, the location name that comes in the response is kept.
        if (!isCurrentLocation())
            response.getCurrent().setName(getLocationName());
        // A new adapter is built for each response, so a refresh replaces all pages.
        WeatherAdapter adapter = new WeatherAdapter(getChildFragmentManager(), response);
        mViewPager.setAdapter(adapter);
    }

    private void retrieveLocation() {
        // The cut-off is a point in time (now - 15 mins). Without a stored fix the single update
        // requested here delivers one to onLocationChanged, so it is not cancelled before then.
        Location lastKnownLocation = mLocationManager.getLastBestLocation(LocationManager.MIN_DISTANCE, LocationManager.getMinTime());
        // A recent stored fix is used at once. With the provider off, null is passed and leads to
        // the error path. Otherwise nothing happens here, and the result comes later through
        // onLocationChanged.
        if (lastKnownLocation != null || !mLocationManager.isProviderEnabled())
            onLocationChanged(lastKnownLocation);
    }

    private void loadLocation(double lat, double lng) {
        // Both callbacks stop the refresh spinner, so a pull-to-refresh always ends whatever the
        // result.
        mWeatherSpiceManager.execute(new WeatherRequest(lat, lng, mOpenWeatherAppId), new RequestListener<WeatherResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mSwipeRefreshLayout.setRefreshing(false);
                showError();
            }

            @Override
            public void onRequestSuccess(WeatherResponse response) {
                mSwipeRefreshLayout.setRefreshing(false);
                showWeather(response);
            }
        });
    }

    @Override
    public void onRefresh() {
        initWeather();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location, from a disabled provider, shows the error layer and a short toast
        // instead of making a request.
        if (location != null)
            loadLocation(location.getLatitude(), location.getLongitude());
        else {
            mSwipeRefreshLayout.setRefreshing(false);
            showError();
            Toast.makeText(getActivity(), "Can't retrieve location", Toast.LENGTH_SHORT).show();
        }

        // Location updates are cancelled once a fix (or the lack of one) is handled, so one fix
        // leads to at most one request.
        mLocationManager.cancel();
    }

    /**
     * The other LocationListener callbacks are not used; only onLocationChanged drives loading.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
