/*
 * Loads the details for one station from the Maskinstationer API. When the station lacks a
 * latitude or longitude, it fills both from the platform geocoder, using the station's full
 * address. The station object is changed in place, so the returned details carry the geocoded
 * position. If no geocoder is present, the address is empty or nothing matches, the coordinates
 * stay as the server sent them.
 */
package dk.cydatix.mbo.network.requests;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.network.MaskinstationerAPI;

import java.util.List;
import java.util.Locale;

public class GalleryDetailsRequest extends RetrofitSpiceRequest<GalleryDetails, MaskinstationerAPI> {

    private String mStationId;

    public GalleryDetailsRequest(final String stationId) {
        super(GalleryDetails.class, MaskinstationerAPI.class);
        mStationId = stationId;
    }

    @Override
    public GalleryDetails loadDataFromNetwork() throws Exception {
        final MaskinstationerAPI service = getService();

        final GalleryDetails details = service.loadGalleryDetails(mStationId);

        // If lat/long isn't set, get it via the Android/Google API:
        if (null != details && null != details.getStation()) {
            final GalleryDetails.Station station = details.getStation();

            // A lookup runs if either coordinate is missing, and both are then overwritten from
            // the match.
            if (station.getLatitude() == null || station.getLongitude() == null) {
                final String address = station.getFullAddress();

                // Only geocode when a geocoder is available and there is an address
                if (Geocoder.isPresent() && !TextUtils.isEmpty(address)) {
                    final Geocoder geocoder = new Geocoder(CydaTixApp.getAppContext(), Locale.getDefault());

                    // Asks for at most one match; this blocking call can throw an IOException,
                    // which propagates out of loadDataFromNetwork.
                    final List<Address> addresses = geocoder.getFromLocationName(address, 1);

                    if (addresses != null && !addresses.isEmpty()) {
                        final Address firstMatch = addresses.get(0);
                        station.setLatitude(firstMatch.getLatitude());
                        station.setLongitude(firstMatch.getLongitude());
                    }
                }
            }
        }

        return details;
    }
}
