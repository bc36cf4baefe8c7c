// Stand-in for android-maps-utils' ClusterItem (the served android-maps-utils needs a real map):
// anything with a position that ClusterManager can group.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
