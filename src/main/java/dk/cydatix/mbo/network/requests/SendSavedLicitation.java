/*
 * Sends a user's form fields, together with a list of licitation identifier strings, through the
 * Cydatix service's sendLicitations call and returns its BaseResponse. Nothing is cached locally,
 * and there is no paging or parcelling.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.network.response.BaseResponse;

import java.util.List;
import java.util.Map;

public class SendSavedLicitation extends RetrofitSpiceRequest<BaseResponse, Cydatix> {

    private Map<String, String> mUserForm;
    private List<String> mLicitationList;

    public SendSavedLicitation(Map<String, String> userForm, List<String> licitationList) {
        super(BaseResponse.class, Cydatix.class);
        mUserForm = userForm;
        mLicitationList = licitationList;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        Cydatix api = getService();
        // Both values are passed exactly as the constructor received them.
        return api.sendLicitations(mUserForm, mLicitationList);
    }
}
