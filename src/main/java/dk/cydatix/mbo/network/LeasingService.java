/*
 * Builds one Retrofit adapter for the leasing endpoint with the app's shared Gson settings, then
 * hands out the single LeasingApi proxy created from it.
 */
package dk.cydatix.mbo.network;

import com.google.gson.Gson;

import dk.cydatix.mbo.utils.GsonUtils;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class LeasingService {

    private static final String LEASING_ENDPOINT = "http://leasing.publisher.example/rest";
    private final LeasingApi mLeasingApi;

    private LeasingService() {
        Gson gson = GsonUtils.getGsonBuilder().create();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(LEASING_ENDPOINT)
                .setConverter(new GsonConverter(gson))
                .build();
        mLeasingApi = restAdapter.create(LeasingApi.class);
    }

    public static LeasingService getInstance() {
        return Holder.sLeasingService;
    }

    public LeasingApi getLeasingApi() {
        return mLeasingApi;
    }

    /**
     * The holder class is loaded only at the first getInstance call, so the adapter is built then,
     * exactly once, with thread-safe initialization guaranteed by the JVM.
     */
    private static final class Holder {
        static LeasingService sLeasingService = new LeasingService();
    }
}
