package dk.cydatix.mbo.network;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.GsonUtils;

import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * Runs the requests of the publisher's main API (articles, staff, machines, dealers, estates,
 * licitations) on the base address R.string.server_url. The default service of the screens.
 * Answers are parsed with the app's Gson adapters.
 */
public class RetrofitSpiceService extends RetrofitGsonSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.server_url);
    }

    @Override
    protected Converter createConverter() {
        return new GsonConverter(GsonUtils.getGsonBuilder().create());
    }
}
