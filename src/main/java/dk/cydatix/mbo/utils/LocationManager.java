/*
 * Wraps the platform location service to give a quick position. getLastBestLocation picks the best
 * cached fix across all providers. When a listener is set and that fix is too old or too coarse,
 * it also asks the best enabled coarse provider for a fresh update. That update arrives on the
 * main looper in mSingleUpdateListener, which forwards it to the listener from
 * setChangedLocationListener and then unregisters itself. cancel removes both listeners from the
 * service.
 */
package dk.cydatix.mbo.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class LocationManager {

    /**
     * Accuracy threshold in meters, the unit of Location.getAccuracy, for use as minDistance.
     */
    public static final int MIN_DISTANCE = 100;
    /**
     * 900,000 ms; getMinTime subtracts it from the current time.
     */
    public static final long MIN_INTERVAL = 1000 * 60 * 15; // 15 minutes

    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * Measured in degrees, because isSameLocation feeds latitude and longitude straight into the
     * planar distance.
     */
    private static final double DISTANCE_EPSILON = 0.005D;

    /**
     * Coarse-accuracy criteria used only when choosing a provider for a fresh update.
     */
    private final Criteria mCriteria;

    private final Context mContext;
    private final android.location.LocationManager mLocationManager;
    /**
     * Caller's listener, possibly null; while null, getLastBestLocation requests no updates and
     * single fixes are not forwarded.
     */
    private LocationListener mLocationListener;

    /**
     * Forwards one fix to the caller's listener, then removes itself, so a request made with zero
     * interval yields one delivered fix instead of a continuous stream.
     */
    protected final LocationListener mSingleUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "Single Location Update Received: " + location.getLatitude() + "," + location.getLongitude());
            if (mLocationListener != null) {
                mLocationListener.onLocationChanged(location);
            }
            mLocationManager.removeUpdates(mSingleUpdateListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public LocationManager(Context context) {
        mContext = context;
        mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    /**
     * Plane Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static double getCartesianDistance(double x1, double y1, double x2, double y2) {
        final double x = x2 - x1;
        final double y = y2 - y1;

        return Math.sqrt((x * x) + (y * y));
    }

    /**
     * Fixes that differ by 0.003 degrees in latitude and 0.004 in longitude are 0.005 apart, which
     * is not below DISTANCE_EPSILON, so they count as different.
     */
    public static boolean isSameLocation(Location location1, Location location2) {
        return getCartesianDistance(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude()) < DISTANCE_EPSILON;
    }

    /**
     * Cutoff in wall-clock milliseconds, comparable with Location.getTime, lying MIN_INTERVAL
     * before now.
     */
    public static long getMinTime() {
        return System.currentTimeMillis() - MIN_INTERVAL;
    }

    public void setChangedLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }

    /**
     * Removes the single-update listener unconditionally, even when no request is pending.
     */
    public void cancel() {
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager.removeUpdates(mSingleUpdateListener);
    }

    /**
     * Scans every provider's last known fix. Fixes newer than minTime compete on accuracy. An older
     * fix is taken only while no newer one has been chosen, and the latest such fix wins.
     * Returns null when no provider has a fix.
     */
    public Location getLastBestLocation(int minDistance, long minTime) {
        // bestAccuracy staying at Float.MAX_VALUE marks that no fresh fix has been chosen;
        // Long.MIN_VALUE lets the first older fix win the time comparison.
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        List<String> matchingProviders = mLocationManager.getAllProviders();
        for (String provider : matchingProviders) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();
                // Take a cutoff M. A fix at M+10 with accuracy 50 is chosen, and a fix at M+5 with
                // accuracy 20 then replaces it on accuracy alone. After that, an old fix at M-100
                // is ignored because bestAccuracy is no longer MAX_VALUE. A fix stamped exactly M
                // matches neither branch.
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        // A fresh single update is requested only when a listener is set. It is requested if the
        // chosen fix is older than minTime or its accuracy is worse than minDistance. With no fix
        // at all, bestTime stays Long.MIN_VALUE, so an update is always requested.
        if (mLocationListener != null && (bestTime < minTime || bestAccuracy > minDistance)) {
            // Request update

            String provider = mLocationManager.getBestProvider(mCriteria, true);

            // getBestProvider was asked for enabled providers only, so null means none matches,
            // and the user is sent to the location settings instead.
            if (provider != null) {
                // Zero interval and distance ask for the next fix as soon as possible; passing the
                // main looper means callbacks run there, whatever thread made the request.
                mLocationManager.requestLocationUpdates(provider, 0L, 0.0F, mSingleUpdateListener, mContext.getMainLooper());
            } else {
                enableLocationSettings();
            }
        }

        return bestResult;
    }

    /**
     * Opens the system location source settings screen from the stored context.
     */
    private void enableLocationSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(settingsIntent);
    }

    /**
     * True when either the GPS or the network provider is enabled; other providers are not
     * checked.
     */
    public boolean isProviderEnabled() {
        boolean gpsProviderEnabled = mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return (gpsProviderEnabled || networkProviderEnabled);
    }
}
