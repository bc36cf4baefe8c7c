/*
 * Loads one page of featured or latest machines and, once an app context has been set, replaces or
 * extends the cached rows of that type at the content URI given to the constructor. The rows come
 * from a suggestion API built on the maskiner_new_api_url resource with its own RestAdapter, not
 * from getService(). Type, page and URI are parcelled so clone can copy the request. The
 * suggestion API is rebuilt on the copy, and its app context is left unset.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.network.MaskinerSearchSuggestionAPI;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class MachineryRequest extends RetrofitSpiceRequest<MachinesResponse, Cydatix> implements PagingRequest {
    public static final int DEFAULT_COUNT = 15;
    private static final int DEFAULT_PAGE = 1;
    private final Uri mContentUri;
    private final ResultType mType;
    private Context mAppContext;
    private int mPage = DEFAULT_PAGE;
    /**
     * Not written to the Parcel; each constructor builds it again.
     */
    private MaskinerSearchSuggestionAPI mMaskinerSearchSuggestionAPI;

    public MachineryRequest(Context context, ResultType type, Uri contentUri) {
        super(MachinesResponse.class, Cydatix.class);
        mType = type;
        mContentUri = contentUri;
        mMaskinerSearchSuggestionAPI = createSuggestionAPI(context);
    }

    /**
     * Gives the adapter a Gson from GsonUtils, so responses are parsed with the app's own Gson
     * settings against the endpoint read from string resources.
     */
    private static MaskinerSearchSuggestionAPI createSuggestionAPI(Context context) {
        String url = context.getString(dk.cydatix.mbo.R.string.maskiner_new_api_url);
        Gson gson = GsonUtils.getGsonBuilder().create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setConverter(new GsonConverter(gson))
                .build();
        return restAdapter.create(MaskinerSearchSuggestionAPI.class);
    }

    /**
     * Reads type, page and URI in the order writeToParcel writes them, and builds the suggestion
     * API again from the application context. The app context is not parcelled.
     */
    protected MachineryRequest(Parcel in) {
        super(MachinesResponse.class, Cydatix.class);
        mType = ResultType.valueOf(in.readString());
        mPage = in.readInt();
        mContentUri = in.readParcelable(Uri.class.getClassLoader());
        mMaskinerSearchSuggestionAPI = createSuggestionAPI(CydaTixApp.getAppContext());
    }

    @Override
    public void setAppContext(Context appContext) {
        // Stores the application context of whatever is passed, so the request keeps no reference
        // to the caller's component.
        mAppContext = appContext.getApplicationContext();
    }

    @Override
    public void nextPage() {
        mPage++;
    }

    @Override
    public void previousPage() {
        mPage--;
    }

    @Override
    public void resetPage() {
        mPage = DEFAULT_PAGE;
    }

    @Override
    public String getUrl(Context ctx) {
        return "";
    }

    @Override
    public MachineryRequest clone() {
        Parcel in = Parcel.obtain();
        try {
            in.writeParcelable(this, 0);
            in.setDataPosition(0);
            // Skip the class name written by writeParcelable
            in.readString();

            return MachineryRequest.CREATOR.createFromParcel(in);
        } finally {
            in.recycle();
        }
    }

    @Override
    public MachinesResponse loadDataFromNetwork() throws Exception {
        MachinesResponse result;
        // Only featured and latest are handled; any other ResultType fails with
        // IllegalStateException before any network call or cache change.
        switch (mType) {
            case featured:
                result = mMaskinerSearchSuggestionAPI.searchFeaturedMachines(mPage, DEFAULT_COUNT);
                break;
            case latest:
                result = mMaskinerSearchSuggestionAPI.searchLatestMachines(mPage, DEFAULT_COUNT);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + mType.name());
        }

        if (mAppContext != null && result != null) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(result.getData().size());

            // Page 1 clears this type's rows at mContentUri before inserting, and later pages
            // append. Because applyBatch keeps list order, the delete comes before the inserts.
            if (mPage == DEFAULT_PAGE) {
                ops.add(ContentProviderOperation.newDelete(mContentUri)
                        .withSelection("result_type = ? ", new String[]{mType.name()}).build());
            }

            for (Machinery machinery : result.getData()) {
                // Rows carry mType so that a later page-1 delete for the same type matches them.
                machinery.setResultType(mType);
                ops.add(ContentProviderOperation.newInsert(mContentUri).withValues(machinery.getContentValues()).build());
            }
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, ops);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (type, page, URI) must match the reads in the Parcel constructor. The
        // type is written as its enum name and restored with valueOf.
        dest.writeString(mType.name());
        dest.writeInt(mPage);
        dest.writeParcelable(mContentUri, flags);
    }

    public static final Creator<MachineryRequest> CREATOR = new Creator<MachineryRequest>() {
        @Override
        public MachineryRequest createFromParcel(Parcel in) {
            return new MachineryRequest(in);
        }

        @Override
        public MachineryRequest[] newArray(int size) {
            return new MachineryRequest[size];
        }
    };
}
