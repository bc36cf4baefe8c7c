/*
 * Fetches one page of filtered news from MaskinstationerAPI and stores it in the content provider
 * under the FIND news type. Callers pass the optional filters, call setAppContext before the
 * request runs, and move between pages with nextPage, previousPage and resetPage. Page 0 replaces
 * the stored FIND rows and later pages add to them. writeToParcel and the Parcel constructor use
 * the same field order, and clone depends on that pair.
 */
package dk.cydatix.mbo.network.requests.maskinstationer;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.models.response.MaskinstationNewsListResponse;
import dk.cydatix.mbo.network.MaskinstationerAPI;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindNewsRequest extends RetrofitSpiceRequest<MaskinstationNewsListResponse, MaskinstationerAPI>
        implements PagingRequest {

    public static final int DEFAULT_COUNT = 20;

    private static final int DEFAULT_PAGE = 0;
    /**
     * Every inserted row is stamped with this tag, and the page-0 delete selects by it.
     */
    private static News.Type TYPE = News.Type.FIND;

    @Nullable
    private final String mRegionId;

    @Nullable
    private final List<String> mTasksId;

    @Nullable
    private final String mSearchQuery;

    @Nullable
    private final Integer mZipcodeFrom;

    @Nullable
    private final Integer mZipcodeTo;

    /**
     * Zero-based page sent to the API; only page 0 clears the stored rows first.
     */
    private int mPage = DEFAULT_PAGE;
    /**
     * Not parcelled, so a copy made by clone or CREATOR has no context until setAppContext is
     * called.
     */
    private Context mAppContext;

    /**
     * Reads in the order writeToParcel writes; each optional value follows a flag byte, where 1
     * means present and 0 means null.
     */
    public FindNewsRequest(Parcel parcel) {
        super(MaskinstationNewsListResponse.class, MaskinstationerAPI.class);
        mPage = parcel.readInt();

        mRegionId = parcel.readString();

        // This is always a new list, so a rebuilt request never holds a null task list.
        mTasksId = new ArrayList<String>();
        parcel.readStringList(mTasksId);

        if (parcel.readByte() == 1) {
            mSearchQuery = parcel.readString();
        } else {
            mSearchQuery = null;
        }

        if (parcel.readByte() == 1) {
            mZipcodeFrom = parcel.readInt();
        } else {
            mZipcodeFrom = null;
        }

        if (parcel.readByte() == 1) {
            mZipcodeTo = parcel.readInt();
        } else {
            mZipcodeTo = null;
        }
    }

    public FindNewsRequest(
            @Nullable String regionId,
            @Nullable List<String> tasksId,
            @Nullable String searchQuery,
            @Nullable Integer zipcodeFrom,
            @Nullable Integer zipcodeTo
    ) {
        super(MaskinstationNewsListResponse.class, MaskinstationerAPI.class);
        mRegionId = regionId;
        mTasksId = tasksId;
        mSearchQuery = searchQuery;
        mZipcodeFrom = zipcodeFrom;
        mZipcodeTo = zipcodeTo;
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
    public void setAppContext(Context ctx) {
        // Stores the application context rather than the one passed, so the request does not keep
        // an activity alive.
        mAppContext = ctx.getApplicationContext();
    }

    @Override
    public PagingRequest clone() {
        // Copies through a parcel: writeParcelable writes the class name before the fields,
        // readString skips that name, and CREATOR rebuilds the request from the fields.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(this, 0);
            parcel.setDataPosition(0);
            parcel.readString();
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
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
        dest.writeInt(mPage);

        // Region and tasks are written as they are; the three fields below get a flag byte first
        // so that null comes back as null.
        dest.writeString(mRegionId);
        dest.writeStringList(mTasksId);
        if (mSearchQuery != null) {
            dest.writeByte((byte) 1);
            dest.writeString(mSearchQuery);
        } else {
            dest.writeByte((byte) 0);
        }

        if (mZipcodeFrom != null) {
            dest.writeByte((byte) 1);
            dest.writeInt(mZipcodeFrom);
        } else {
            dest.writeByte((byte) 0);
        }

        if (mZipcodeTo != null) {
            dest.writeByte((byte) 1);
            dest.writeInt(mZipcodeTo);
        } else {
            dest.writeByte((byte) 0);
        }

    }

    public static final Parcelable.Creator<FindNewsRequest> CREATOR = new Parcelable.Creator<FindNewsRequest>() {
        @Override
        public FindNewsRequest createFromParcel(Parcel in) {
            return new FindNewsRequest(in);
        }

        @Override
        public FindNewsRequest[] newArray(int size) {
            return new FindNewsRequest[size];
        }
    };

    @Override
    public MaskinstationNewsListResponse loadDataFromNetwork() throws Exception {
        MaskinstationerAPI api = getService();
        // Sends every filter, a page size of 20 and the current page.
        MaskinstationNewsListResponse response = api.loadNewsFilters(mRegionId,
                mTasksId,
                mSearchQuery,
                mZipcodeFrom,
                mZipcodeTo,
                DEFAULT_COUNT,
                mPage);

        // A null response stores nothing and is returned as null.
        if (response != null) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();

            // Deletes only this type's rows, so the lists NewsListRequest stores keep theirs.
            if (mPage == DEFAULT_PAGE) {
                ops.add(ContentProviderOperation.newDelete(DataContract.MaskinstationerNews.CONTENT_URI)
                        .withSelection(DataContract.MaskinstationerNews.SELECTION_BY_NEWS_TYPE, new String[]{TYPE.name()}).build());
            }

            // Only the map values are stored. At page 0 with three items the batch is delete,
            // insert, insert, insert; at page 1 it is the three inserts alone.
            Map<String, News> data = response.getData();
            if (data != null && !data.isEmpty()) {
                for (News news: data.values()) {
                    ops.add(ContentProviderOperation.newInsert(DataContract.MaskinstationerNews.CONTENT_URI)
                            .withValues(news.getContentValues(TYPE)).build());
                }
            }

            // One batch runs the delete before the inserts, so at page 0 an empty or null map
            // still clears the FIND rows.
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, ops);
        }

        return response;
    }
}
