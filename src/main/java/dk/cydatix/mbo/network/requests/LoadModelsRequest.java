/*
 * Loads the models for one category and brand from the Cydatix service and returns the array
 * unchanged. It passes the name of the categorymodels result type as the first argument.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Models;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.Cydatix;

public class LoadModelsRequest  extends RetrofitSpiceRequest<Models[], Cydatix> {

    private final String mCategoryId;
    private final String mBrandId;

    public LoadModelsRequest(String mCategoryId, String mBrandId) {
        super(Models[].class, Cydatix.class);
        this.mCategoryId = mCategoryId;
        this.mBrandId = mBrandId;
    }

    @Override
    public Models[] loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();
        return service.loadModels(ResultType.categorymodels.name(), mCategoryId, mBrandId);
    }
}
