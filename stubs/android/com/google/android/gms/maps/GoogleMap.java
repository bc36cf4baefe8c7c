// Stand-in for Google Maps' GoogleMap (play-services-maps is not served). A flat Web Mercator map
// drawn by MapCanvas: markers, one info window at a time, a camera (target and zoom) that
// moveCamera computes from bounds and the view size, and the marker, info-window and camera-idle
// listeners, fired by taps on the view as the library fires them.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Host {
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;
    private static final int TILE = 256;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MapCanvas mView;
    final List<Marker> mMarkers = new ArrayList<>();
    Marker mInfoWindowMarker;
    private CameraPosition mCamera;
    private CameraUpdate mPendingUpdate;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraIdleListener mCameraIdleListener;

    GoogleMap(Context context, GoogleMapOptions options) {
        mCamera = options != null && options.mCamera != null ? options.mCamera
                : new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
        mView = new MapCanvas(context, this);
    }

    MapCanvas getView() {
        return mView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        mInfoWindowMarker = null;
        mView.invalidate();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (mMarkers.contains(marker)) {
            mInfoWindowMarker = marker;
            mView.invalidate();
        }
    }

    @Override
    public void remove(Marker marker) {
        mMarkers.remove(marker);
        if (mInfoWindowMarker == marker) {
            mInfoWindowMarker = null;
        }
        mView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Bounds are fitted to the view's size; before the view has a size, the move waits for the
     * first layout. The idle listener hears of the move afterwards, on the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        // Before the view has a size, this stub keeps the update and applies it in onSizeKnown.
        // The library's moveCamera with a newLatLngBounds(bounds, padding) update throws an
        // IllegalStateException instead when the map has not yet been laid out.
        if (mView.getWidth() == 0 || mView.getHeight() == 0) {
            mPendingUpdate = update;
            return;
        }
        LatLngBounds b = update.mBounds;
        double west = x(b.southwest.longitude);
        double east = x(b.northeast.longitude);
        double north = y(b.northeast.latitude);
        double south = y(b.southwest.latitude);
        float density = mView.getResources().getDisplayMetrics().density;
        double width = Math.max(1, mView.getWidth() - 2 * update.mPadding);
        double height = Math.max(1, mView.getHeight() - 2 * update.mPadding);
        double zoom = MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(width / ((east - west) * TILE * density)));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(height / ((south - north) * TILE * density)));
        }
        zoom = Math.max(MIN_ZOOM, zoom);
        mCamera = new CameraPosition(new LatLng(latitude((north + south) / 2), (b.southwest.longitude
                + b.northeast.longitude) / 2), (float) zoom);
        mView.invalidate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraIdleListener != null) {
                    mCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    void onSizeKnown() {
        if (mPendingUpdate != null) {
            CameraUpdate update = mPendingUpdate;
            mPendingUpdate = null;
            moveCamera(update);
        }
    }

    /** Where a position lies on the view, in pixels, for the current camera. */
    PointF toScreen(LatLng position) {
        double scale = TILE * mView.getResources().getDisplayMetrics().density * Math.pow(2, mCamera.zoom);
        float px = (float) ((x(position.longitude) - x(mCamera.target.longitude)) * scale + mView.getWidth() / 2.0);
        float py = (float) ((y(position.latitude) - y(mCamera.target.latitude)) * scale + mView.getHeight() / 2.0);
        return new PointF(px, py);
    }

    /** A tap on the view: the open info window first, then the nearest marker, else closes it. */
    void onTap(float px, float py) {
        if (mInfoWindowMarker != null && mView.infoWindowContains(mInfoWindowMarker, px, py)) {
            if (mInfoWindowClickListener != null) {
                mInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
            }
            return;
        }
        Marker hit = null;
        float best = mView.markerRadius() * 1.5f;
        for (Marker marker : mMarkers) {
            PointF p = toScreen(marker.getPosition());
            float d = (float) Math.hypot(p.x - px, p.y - py);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            // When the click is not consumed, this stub only opens the info window. The library's
            // default also moves the camera so that the marker is centred.
            if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (mInfoWindowMarker != null) {
            mInfoWindowMarker = null;
            mView.invalidate();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
