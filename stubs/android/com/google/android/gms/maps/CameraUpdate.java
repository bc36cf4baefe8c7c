// Stand-in for Google Maps' CameraUpdate (play-services-maps is not served): a camera move that
// GoogleMap.moveCamera resolves against the map's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds mBounds;
    final int mPadding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        mBounds = bounds;
        mPadding = padding;
    }
}
