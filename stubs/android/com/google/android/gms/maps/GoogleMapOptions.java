// Stand-in for Google Maps' GoogleMapOptions (play-services-maps is not served): the first camera
// and whether zoom buttons and zoom gestures are offered.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    CameraPosition mCamera;
    boolean mZoomControls = true;
    boolean mZoomGestures = true;

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }
}
