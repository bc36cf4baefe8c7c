/*
 * Requests the job search form definition from the Cydatix service as an array of search fields
 * and returns it unchanged, with no local storage.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.network.Cydatix;

public class GetJobSearchForm extends RetrofitSpiceRequest<SearchField[], Cydatix>{

    public GetJobSearchForm() {
        super(SearchField[].class, Cydatix.class);
    }

    @Override
    public SearchField[] loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();
        return service.getJobSearchForm();
    }

}
