/*
 * Loads the machinery search form from the search API for the filters given to the constructor.
 * The constructor folds each start/end pair into one "start;end" value and stores the other
 * filters as passed, and loadDataFromNetwork hands all ten values to the service in a fixed order.
 */
package dk.cydatix.mbo.network.requests;

import android.text.TextUtils;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.machinery.MachinerySearchFormResponse;
import dk.cydatix.mbo.network.MaskinerSearchAPI;

public class LoadSearchFormRequest extends RetrofitSpiceRequest<MachinerySearchFormResponse, MaskinerSearchAPI> {
    private final String treenodeId;
    private final String dealerId;
    private final String countryId;
    private final String year;
    private final String model;
    private final String brandId;
    private final String price;
    private final String saleType;
    private final String createdDate;
    private final String images;

    //todo: should probably take the data directly
    public LoadSearchFormRequest(String treenodeId, String dealerId, String countryId, String startYear,
                                 String endYear, String model, String brandId, String startPrice, String endPrice, String saleType, String createdDate, String images) {
        super(MachinerySearchFormResponse.class, MaskinerSearchAPI.class);
        this.treenodeId = treenodeId;

        this.dealerId = dealerId;
        this.countryId = countryId;
        // A range is kept only when both ends are non-empty: "2000" and "2010" give "2000;2010",
        // while a blank start or end makes the field null, so a one-sided range is not sent
        // half-filled.
        if(!TextUtils.isEmpty(startYear) && !TextUtils.isEmpty(endYear)) {
            year = startYear + ";" + endYear;
        } else {
            year = null ;
        }
        this.model = model;
        this.brandId = brandId;

        if(!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
            price = startPrice + ";" + endPrice;
        } else {
            price = null;
        }

        this.saleType = saleType;
        this.createdDate = createdDate;
        this.images = images;
    }

    @Override
    public MachinerySearchFormResponse loadDataFromNetwork() throws Exception {
        MaskinerSearchAPI service = getService();

        // Arguments follow the service method's parameter order, and year and price here are the
        // combined range strings, not the raw bounds.
        return service.loadSearchForm(treenodeId, dealerId, countryId, year, model, brandId, price, saleType, createdDate, images);
    }
}
