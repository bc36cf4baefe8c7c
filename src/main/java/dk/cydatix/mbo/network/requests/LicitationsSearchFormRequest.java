/*
 * Fetches the licitations search form from the Cydatix service and returns it as loaded, with no
 * local storage or extra processing.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.network.Cydatix;

public class LicitationsSearchFormRequest extends RetrofitSpiceRequest<LicitationsSearchForm, Cydatix>{


    public LicitationsSearchFormRequest() {
        super(LicitationsSearchForm.class, Cydatix.class);
    }

    @Override
    public LicitationsSearchForm loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();
        return service.getLicitationsSearchForm();
    }
}
