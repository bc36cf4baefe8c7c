/*
 * Holds a fixed map position and title for one dealer so the clustering library can place it and
 * group it with nearby dealers.
 */
package dk.cydatix.mbo.utils.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class DealerClusterItem implements ClusterItem {
    private final LatLng mPosition;
    private final String mTitle;

    public DealerClusterItem(LatLng latLng, final String title) {
        this.mPosition = latLng;
        this.mTitle = title;
    }

    @Override
    public LatLng getPosition() {
        // The field is final, so the position the clusterer reads never changes after
        // construction.
        return this.mPosition;
    }

    public String getTitle() { return this.mTitle; }
}
