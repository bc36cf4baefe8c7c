/*
 * Fetches one page of 15 news items of a given type and stores them in the content provider,
 * tagged with that type. Callers call setAppContext before the request runs and move between pages
 * with the paging methods. Page 0 replaces the stored rows of that type, while later pages add to
 * them. Only the type and page are parcelled, and clone copies the request by a parcel round trip.
 */
package dk.cydatix.mbo.network.requests.maskinstationer;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerAPI;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class NewsListRequest extends RetrofitSpiceRequest<News.NewsList, MaskinstationerAPI>
        implements PagingRequest {

    public static final int DEFAULT_COUNT = 15;
    private static final int DEFAULT_PAGE = 0;
    private int mPage = DEFAULT_PAGE;
    private Context mAppContext;
    private News.Type mType;

    /**
     * Reads the type as an enum ordinal and then the page, matching writeToParcel; the ordinal
     * maps back only while News.Type keeps its constant order.
     */
    protected NewsListRequest(Parcel parcel) {
        super(News.NewsList.class, MaskinstationerAPI.class);
        mType = News.Type.values()[parcel.readInt()];
        mPage = parcel.readInt();
    }

    public NewsListRequest(@NonNull News.Type type) {
        super(News.NewsList.class, MaskinstationerAPI.class);
        mType = type;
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
        mAppContext = ctx.getApplicationContext();
    }

    /**
     * Writes the class name and the fields, skips the name, and rebuilds from type and page; the
     * copy has no app context until setAppContext is called.
     */
    @Override
    public PagingRequest clone() {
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
        dest.writeInt(mType.ordinal());
        dest.writeInt(mPage);
    }

    public static final Parcelable.Creator<NewsListRequest> CREATOR = new Parcelable.Creator<NewsListRequest>() {
        @Override
        public NewsListRequest createFromParcel(Parcel in) {
            return new NewsListRequest(in);
        }

        @Override
        public NewsListRequest[] newArray(int size) {
            return new NewsListRequest[size];
        }
    };

    @Override
    public News.NewsList loadDataFromNetwork() throws Exception {
        MaskinstationerAPI api = getService();
        News.NewsList newsList;
        // ALL_NEWS loads the plain list, and every other type loads the most-read list; here the
        // page comes before the count.
        if (mType.equals(News.Type.ALL_NEWS)) {
            newsList = api.loadNews(mPage, DEFAULT_COUNT);
        } else {
            newsList = api.loadMostReadNews(mPage, DEFAULT_COUNT);
        }

        // A null or empty page writes nothing, so an empty page 0 keeps the old rows. Page 0 with
        // 15 items gives one delete and 15 inserts in a single batch.
        if (newsList != null && !newsList.isEmpty()) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>(newsList.size());
            if (mPage == DEFAULT_PAGE) {
                ops.add(ContentProviderOperation.newDelete(DataContract.MaskinstationerNews.CONTENT_URI)
                        .withSelection(DataContract.MaskinstationerNews.SELECTION_BY_NEWS_TYPE, new String[]{mType.name()}).build());
            }
            for (News news: newsList) {
                ops.add(ContentProviderOperation.newInsert(DataContract.MaskinstationerNews.CONTENT_URI)
                        .withValues(news.getContentValues(mType)).build());
            }

            // mAppContext is set only by setAppContext, which must run before this point.
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, ops);
        }
        return newsList;
    }
}
