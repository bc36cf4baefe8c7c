// Stand-in for android-maps-utils' ClusterManager (the served android-maps-utils needs a real
// map). Groups each item with the later items whose markers would lie within 50 dp of it on both
// axes at the camera's zoom, regroups on every camera idle, and routes marker and info-window
// taps to the cluster and item listeners. The map's listeners must be set to this manager, as
// with the library.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private static final double CLUSTER_DISTANCE_DP = 50;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mClusterClickListener;
    private OnClusterItemInfoWindowClickListener<T> mItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer.onClustersChanged(new HashSet<Cluster<T>>());
        mRenderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mClusterClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mItemInfoWindowClickListener = listener;
    }

    /** Regroups the items for the camera's current zoom and renders the groups. */
    public void cluster() {
        double scale = 256 * Math.pow(2, mMap.getCameraPosition().zoom);
        Set<Cluster<T>> clusters = new HashSet<>();
        List<T> left = new ArrayList<>(mItems);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            List<T> members = new ArrayList<>();
            members.add(first);
            for (int i = left.size() - 1; i >= 0; i--) {
                T other = left.get(i);
                double dx = (x(other.getPosition()) - x(first.getPosition())) * scale;
                double dy = (y(other.getPosition()) - y(first.getPosition())) * scale;
                if (Math.abs(dx) <= CLUSTER_DISTANCE_DP && Math.abs(dy) <= CLUSTER_DISTANCE_DP) {
                    members.add(left.remove(i));
                }
            }
            clusters.add(new ItemCluster<>(members));
        }
        // Grouping and rendering both run at once on the calling thread, whereas the library
        // clusters on a background task and renders the result afterwards.
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mRenderer.getCluster(marker);
        return cluster != null && mClusterClickListener != null
                && mClusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = mRenderer.getClusterItem(marker);
        if (item != null && mItemInfoWindowClickListener != null) {
            mItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    private static double x(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double y(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** A group of items placed at their mean position. */
    private static final class ItemCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> mMembers;
        private final LatLng mPosition;

        ItemCluster(List<T> members) {
            mMembers = members;
            double lat = 0;
            double lng = 0;
            for (T item : members) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            mPosition = new LatLng(lat / members.size(), lng / members.size());
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Collection<T> getItems() {
            return mMembers;
        }

        @Override
        public int getSize() {
            return mMembers.size();
        }
    }
}
