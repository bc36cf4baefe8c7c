/*
 * Shows all dealers from the content provider as clustered markers on a map held in a child
 * SupportMapFragment. onViewCreated adds the map fragment under a tag, onResume asks it for the
 * map, and only onMapReady starts the dealer loader, so mMap is set before any cursor arrives.
 * Each load turns the rows into Dealer objects, clears the map and builds a new ClusterManager
 * with items for the dealers that have coordinates, then fits the camera to them. Tapping a
 * cluster zooms to its items, and tapping a marker's info window opens directions from a recent
 * location.
 */
package dk.cydatix.mbo.ui.fragments.dealers;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.Utils;
import dk.cydatix.mbo.utils.maps.DealerClusterItem;
import dk.cydatix.mbo.utils.maps.DealerRenderer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DealersMapFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        ClusterManager.OnClusterClickListener<DealerClusterItem>, OnMapReadyCallback {
    /**
     * There is one loader; onCreateLoader ignores the id.
     */
    private static final int DEALERS_LOADER = 1;

    private GoogleMap mMap;
    /**
     * Replaced on each load and read by initClusterManager.
     */
    private ArrayList<Dealer> mDealers;

    public static Fragment newInstance() {
        return new DealersMapFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs only on first creation, not when the fragment is rebuilt from saved state.
        if (savedInstanceState == null) {
            AnalyticsUtils.openDealersMap(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealers_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GoogleMapOptions options = new GoogleMapOptions();
        // Zoom buttons are turned off for this map.
        options.zoomControlsEnabled(false);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, mapFragment, "google_maps");
        // commitAllowingStateLoss commits even after state was saved, at the cost that this
        // transaction may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // mMap stays null until onMapReady, so each resume before then asks for the map again;
        // after that this does nothing.
        if (mMap == null) {
            SupportMapFragment fragment = (SupportMapFragment)getChildFragmentManager().findFragmentByTag("google_maps");
            fragment.getMapAsync(this);
        }
    }

    private void mapReady() {
        // initLoader keeps a loader that already exists, so a later map callback gets the cached
        // cursor instead of a new query.
        getLoaderManager().initLoader(DEALERS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // No selection and no sort, so the map gets all dealers.
        return new CursorLoader(getActivity(), DataContract.Dealer.CONTENT_URI,
                DataContract.Dealer.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null or empty cursor leaves the markers from an earlier load on the map.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                mDealers = new ArrayList<>(cursor.getCount());
                do {
                    Dealer dealer = new Dealer(cursor);
                    mDealers.add(dealer);
                } while (cursor.moveToNext());
                initClusterManager();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (mDealers != null) {
            // Clears only the list; the markers stay on the map.
            mDealers.clear();
        }
    }

    private void initClusterManager() {
        // Removes the markers of an earlier load, so a reload does not stack a second set of
        // clusters.
        mMap.clear();
        ClusterManager<DealerClusterItem> clusterManager = new ClusterManager<>(getActivity(),
                mMap);
        clusterManager.setOnClusterItemInfoWindowClickListener(
                new ClusterManager.OnClusterItemInfoWindowClickListener<DealerClusterItem>() {
                    @Override
                    public void onClusterItemInfoWindowClick(final DealerClusterItem markerRef) {
                        // Opens directions from the current location to the dealer.
                        Location currentLocation = Utils.getLastBestLocation(getActivity(),
                                TimeUnit.MINUTES.toMillis(15));
                        // The location must be no older than 15 minutes; without one, no
                        // directions are opened.
                        if (currentLocation == null) {
                            return;
                        }
                        Location markerLocation = new Location("destination");
                        markerLocation.setLatitude(markerRef.getPosition().latitude);
                        markerLocation.setLongitude(markerRef.getPosition().longitude);
                        Intent intent = IntentUtils.newMapsIntent(currentLocation, markerLocation);
                        // Starts the maps intent only if some app can handle it.
                        if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                            startActivity(intent);
                        }
                    }
                });
        // The cluster manager needs camera idle events to recluster after the view changes, and it
        // needs marker and info window clicks so it can pass them to its own listeners.
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        mMap.setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(this);
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        ArrayList<DealerClusterItem> items = new ArrayList<>(mDealers.size());
        for (Dealer dealer : mDealers) {
            String latitude = dealer.getLatitude();
            String longitude = dealer.getLongitude();
            // Dealers with a missing latitude or longitude are left off the map and out of the
            // bounds.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                LatLng latLng = new LatLng(lat, lng);
                bounds.include(latLng);
                items.add(new DealerClusterItem(latLng, dealer.getName()));
            }
        }
        clusterManager.addItems(items);
        clusterManager.setRenderer(new DealerRenderer(getActivity(), mMap, clusterManager));
        // Bounds cannot be built without at least one position.
        if (!items.isEmpty()) {
            // Fits every placed dealer into view with 100 pixels of padding.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    @Override
    public boolean onClusterClick(Cluster<DealerClusterItem> myItemCluster) {
        // Fits the camera to the cluster's items; returning false leaves the click unconsumed, so
        // the map's default marker handling runs too.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (DealerClusterItem item : myItemCluster.getItems()) {
            bounds.include(item.getPosition());
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the loader starts, because initClusterManager draws on mMap.
        mMap = googleMap;
        mapReady();
    }
}
