/*
 * Fetches the options for the estate search form by calling the estate search-parameters endpoint
 * with the searchparams result type. The response is returned as is, with no local caching.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.response.EstateSearchFormResponse;
import dk.cydatix.mbo.network.Cydatix;

public class EstateSearchFormRequest extends RetrofitSpiceRequest<EstateSearchFormResponse, Cydatix> {

  public EstateSearchFormRequest() {
    super(EstateSearchFormResponse.class, Cydatix.class);
  }

  @Override public EstateSearchFormResponse loadDataFromNetwork() throws Exception {
    final Cydatix service = getService();
    return service.getEstateSearchParams(ResultType.searchparams.name());
  }
}
