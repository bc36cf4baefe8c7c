/*
 * Fetches the news region list from MaskinstationerAPI and returns it unchanged, with no paging,
 * no parcelling and no local storage.
 */
package dk.cydatix.mbo.network.requests.maskinstationer;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.Regions;
import dk.cydatix.mbo.network.MaskinstationerAPI;

public class NewsRegionsRequest extends RetrofitSpiceRequest<Regions, MaskinstationerAPI> {

    public NewsRegionsRequest() {
        super(Regions.class, MaskinstationerAPI.class);
    }

    @Override
    public Regions loadDataFromNetwork() throws Exception {
        MaskinstationerAPI api = getService();
        return api.loadNewsRegions();
    }
}
