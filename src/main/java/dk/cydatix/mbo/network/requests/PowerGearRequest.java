/*
 * Fetches one page of powergear items through the PowergearAPI Retrofit service and copies the
 * results into the local content provider. With no query text it calls the plain listing endpoint;
 * with query text it calls the search endpoint. mPage holds the paging state, and resetPage,
 * nextPage and previousPage change it before each load. A page-1 load first deletes the stored
 * rows for this request's result type, so later pages only append. writeToParcel, the Parcel
 * constructor and clone must all use one field order. The cache write happens only after
 * setAppContext has supplied a context.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.RelatedType;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.PowergearAPI;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class PowerGearRequest extends RetrofitSpiceRequest<Powergear.List, PowergearAPI> implements PagingRequest {

    /**
     * Fixed query values that getUrl writes into every URL.
     */
    private static final String SEARCH_TYPE = "powergear";
    private static final String DEVICE_TYPE = "android";
    public static final int DEFAULT_COUNT = 15;
    private static final int DEFAULT_PAGE = 1;

    /**
     * Delete selection that matches cached rows by their result_type column; loadDataFromNetwork
     * binds the single ? to mResultType's name.
     */
    public static final String DELETE_SELECTION = "result_type=?";
    private final ResultType mResultType;

    public static final Parcelable.Creator<PowerGearRequest> CREATOR = new Parcelable.Creator<PowerGearRequest>() {
        @Override
        public PowerGearRequest createFromParcel(Parcel in) {
            return new PowerGearRequest(in);
        }

        @Override
        public PowerGearRequest[] newArray(int size) {
            return new PowerGearRequest[size];
        }
    };

    /**
     * While this is null, loadDataFromNetwork still returns results but skips the cache write.
     */
    @Nullable
    private Context mAppContext;

    private int mPage = DEFAULT_PAGE;
    private final String mQueryText;

    @Override
    public String getUrl(@NonNull Context ctx) {
        // Takes the server_url resource and replaces its path with /powergear. The query text is
        // added as q only when it is non-empty, so with no query on page 2 the URL ends in
        // page=2&count=15.
        Uri.Builder builder = Uri.parse(ctx.getString(dk.cydatix.mbo.R.string.server_url)).buildUpon();
        builder.path("/powergear");
        builder.appendQueryParameter("result_type", ResultType.search.toString());
        builder.appendQueryParameter("related_type", RelatedType.extended.toString());
        builder.appendQueryParameter("search_type", SEARCH_TYPE);
        builder.appendQueryParameter("device_type", DEVICE_TYPE);
        builder.appendQueryParameter("page", String.valueOf(mPage));
        builder.appendQueryParameter("count", String.valueOf(DEFAULT_COUNT));
        if (!TextUtils.isEmpty(mQueryText)) {
            builder.appendQueryParameter("q", mQueryText);
        }
        return builder.build().toString();
    }

    /**
     * A null or empty queryText selects the listing call in loadDataFromNetwork instead of the
     * search call.
     */
    public PowerGearRequest(ResultType resultType, @Nullable String queryText) {
        super(Powergear.List.class, PowergearAPI.class);
        mQueryText = queryText;
        mResultType = resultType;
    }

    @Override
    public PowerGearRequest clone() {
        // Copies the request by round-tripping it through a Parcel. writeParcelable writes the
        // class name before the fields, so that name is read and discarded to put the parcel at
        // mPage before CREATOR rebuilds the object. The context is not parcelled, so the copy
        // needs setAppContext again.
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(this, 0);
            p.setDataPosition(0);
            p.readString(); //class name
            return CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    protected PowerGearRequest(Parcel p) {
        super(Powergear.List.class, PowergearAPI.class);
        // Reads the fields in the order writeToParcel writes them: page, query text, then the
        // result type name.
        mPage = p.readInt();
        mQueryText = p.readString();
        mResultType = ResultType.valueOf(p.readString());
    }

    @Override
    public void setAppContext(@NonNull Context ctx) {
        // Keeps the application context so that a short-lived caller context is not held by the
        // request.
        mAppContext = ctx.getApplicationContext();
    }

    @Override
    public void resetPage() {
        mPage = DEFAULT_PAGE;
    }

    @Override
    public void previousPage() {
        mPage--;
    }

    @Override
    public void nextPage() {
        mPage++;
    }

    @Override
    public Powergear.List loadDataFromNetwork() throws Exception {
        PowergearAPI api = getService();
        Powergear.List newList;
        // Both branches pass ResultType.powergear as the search type and use the same count and
        // page; only the search call also gets the query text.
        if (TextUtils.isEmpty(mQueryText)) {
            newList = api.loadPowergearVideo(RelatedType.extended.toString(), ResultType.powergear.name(), DEFAULT_COUNT, mPage);
        } else {
            newList = api.searchPowergearVideo(ResultType.search.toString(), RelatedType.extended.toString(), ResultType.powergear.name(), mQueryText, DEFAULT_COUNT, mPage);
        }

        // Add the items to the local cache
        if (newList != null && !newList.isEmpty()) {
            // Capacity allows one insert per item; the optional page-1 delete adds one more entry.
            ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>(newList.size());
            // If the result is from the first page, delete the old data
            if (mPage == DEFAULT_PAGE) {
                // Delete existing data for result type
                insertOperations.add(ContentProviderOperation.newDelete(DataContract.PowerGear.CONTENT_URI)
                        .withSelection(DELETE_SELECTION, new String[]{mResultType.name()})
                        .build());
            }
            // Add the new results
            for (Powergear item : newList) {
                // Each item builds its ContentValues tagged with mResultType, which is the value
                // the page-1 delete selects on.
                insertOperations.add(ContentProviderOperation.newInsert(DataContract.PowerGear.CONTENT_URI)
                        .withValues(item.getContentValues(mResultType)).build());
            }

            if (mAppContext != null) {
                // The delete and all the inserts go to the provider together in one applyBatch
                // call.
                mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, insertOperations);
            }
        }
        // Returns the network result whether or not it was cached, including null or empty lists.
        return newList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the order the Parcel constructor reads.
        dest.writeInt(mPage);
        dest.writeString(mQueryText);
        dest.writeString(mResultType.name());
    }
}
