/*
 * Loads one page of licitations from the Cydatix service, filtered by an optional map of search
 * parameters. The results are written to the local Licitations table, tagged with the request's
 * ResultType. mPage holds the paging state and changes through the PagingRequest methods. A page-1
 * load first deletes the stored rows of the same result type. The parcel carries the page, the
 * result type and the parameter map but not the context, so a restored request needs setAppContext
 * again.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.licitations.Licitation;
import dk.cydatix.mbo.models.licitations.LicitationsResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchLicitationsRequest extends RetrofitSpiceRequest<LicitationsResponse, Cydatix> implements PagingRequest {

    /**
     * Extra query parameters, passed unchanged to getLicitationsList; the field may be null.
     */
    private Map<String, String> mSearchParams;
    private ResultType mResultType;
    private static final int DEF_PAGE = 1;
    private int mPage = DEF_PAGE;
    public static final int DEFAULT_COUNT = 15;
    private Context mAppContext;

    public static final Parcelable.Creator<SearchLicitationsRequest> CREATOR = new Parcelable.Creator<SearchLicitationsRequest>() {
        @Override
        public SearchLicitationsRequest createFromParcel(Parcel source) {
            return new SearchLicitationsRequest(source);
        }

        @Override
        public SearchLicitationsRequest[] newArray(int size) {
            return new SearchLicitationsRequest[size];
        }
    };

    protected SearchLicitationsRequest(Parcel source) {
        super(LicitationsResponse.class, Cydatix.class);
        mPage = source.readInt();
        mResultType = ResultType.valueOf(source.readString());
        // A flag byte of 1 means a map follows. With 0 the field stays null, so an empty map that
        // was written out comes back as null.
        if (source.readByte() == 1) {
            mSearchParams =  new HashMap<>();
            // Uses the String class loader to read the map's keys and values.
            source.readMap(mSearchParams, String.class.getClassLoader());
        }
    }

    public SearchLicitationsRequest(@NonNull ResultType resultType, @Nullable Map<String, String> searchParams) {
        super(LicitationsResponse.class, Cydatix.class);
        mResultType = resultType;
        mSearchParams = searchParams;
    }

    @Override
    public void nextPage() {
        mPage += 1;
    }

    @Override
    public void previousPage() {
        mPage -= 1;
    }

    @Override
    public void resetPage() {
        mPage = DEF_PAGE;
    }

    @Override
    public void setAppContext(Context ctx) {
        // Stores the application context rather than the caller's context.
        mAppContext = ctx.getApplicationContext();
    }

    @Override
    public PagingRequest clone() {
        return null;
    }

    @Override
    public String getUrl(Context ctx) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is page, result type name, then the map's flag byte and contents; the Parcel
        // constructor reads the same order.
        dest.writeInt(mPage);
        dest.writeString(mResultType.name());
        if (mSearchParams!= null && !mSearchParams.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeMap(mSearchParams);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    @Override
    public LicitationsResponse loadDataFromNetwork() throws Exception {
        Cydatix api = getService();
        LicitationsResponse newList = api.getLicitationsList(mPage, DEFAULT_COUNT, mSearchParams);

        // The cache write needs both a context and a response; otherwise the response is returned
        // untouched.
        if (mAppContext != null && newList != null) {
            ArrayList<ContentProviderOperation> insertOps = new ArrayList<>(newList.size());
            // If the result is from the first page, delete the old data
            if (mPage == DEF_PAGE) {
                // Delete existing data for result type
                insertOps.add(ContentProviderOperation.newDelete(DataContract.Licitations.CONTENT_URI)
                        .withSelection("result_type = ? ", new String[]{mResultType.name()})
                        .build());
            }
            // Add the new results
            for (Licitation item : newList) {
                // Tags each item so its ContentValues carry the result type that the page-1 delete
                // matches.
                item.setResultType(mResultType);
                // Add new results
                insertOps.add(ContentProviderOperation.newInsert(DataContract.Licitations.CONTENT_URI)
                        .withValues(item.getContentValues()).build());
            }
            // The delete and all the inserts are applied together in one batch on the provider
            // authority.
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, insertOps);
        }
        return newList;
    }
}
