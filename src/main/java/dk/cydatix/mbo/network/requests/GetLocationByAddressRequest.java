/*
 * Geocodes an estate's address with the platform geocoder in the Danish locale and returns the
 * first match, without calling getService. The result is null when no geocoder is present or
 * nothing matches.
 */
package dk.cydatix.mbo.network.requests;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.utils.Utils;

import java.util.List;

public class GetLocationByAddressRequest extends RetrofitSpiceRequest<Address, Cydatix> {

    private final Context mAppContext;
    private final String mAddress;

    public GetLocationByAddressRequest(final Context ctx, final Estate estate) {
        super(Address.class, Cydatix.class);
        mAppContext = ctx.getApplicationContext();
        // The address string is captured at construction, so later changes to the estate are not
        // seen.
        mAddress = estate.getAddress();
    }

    @Override
    public Address loadDataFromNetwork() throws Exception {
        if (Geocoder.isPresent()) {
            final Geocoder geocoder = new Geocoder(mAppContext, Utils.DANISH_LOCALE);
            final List<Address> addressList = geocoder.getFromLocationName(mAddress, 1);
            if (addressList != null && !addressList.isEmpty()) {
                return addressList.get(0);
            }
        }

        return null;
    }
}
