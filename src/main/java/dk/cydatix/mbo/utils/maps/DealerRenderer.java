/*
 * Draws dealers on the map with the clustering library's default renderer, adding the dealer's
 * title to the marker built for a single, unclustered item.
 */
package dk.cydatix.mbo.utils.maps;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class DealerRenderer extends DefaultClusterRenderer<DealerClusterItem> {

    public DealerRenderer(Context context, GoogleMap map, ClusterManager<DealerClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(DealerClusterItem item, MarkerOptions markerOptions) {
        // The title is set before delegating, so the options already carry it when the default
        // renderer handles them.
        markerOptions.title(item.getTitle());
        super.onBeforeClusterItemRendered(item, markerOptions);
    }
}
