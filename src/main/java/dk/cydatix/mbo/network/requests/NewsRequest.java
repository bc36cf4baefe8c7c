/*
 * Each run loads page mPage of news, as the plain list or as a search when query text is set, and
 * writes it to the news table. A request can be built from parameters, from a Parcel, or from a
 * URL whose query initFromUrl reads, and getUrl writes the page-1 form of the same parameters.
 * Type, page, image size and query are parcelled for clone. The app context is not, so it has to
 * be set on each copy before the copy runs.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

/**
 * Pages through news of one result type, optionally filtered by a search query, and caches each
 * page in the news table.
 */
public class NewsRequest extends RetrofitSpiceRequest<News.NewsList, Cydatix> implements PagingRequest {
    private static final String DEFAULT_IMAGE_SIZE = "613x303";
    private static final String RELATED_TYPE = "extended";
    private static final int DEFAULT_PAGE = 1;
    public static final int DEFAULT_COUNT = 15;
    @Nullable
    private String mQueryText;
    private Context mAppContext;
    private int mPage = DEFAULT_PAGE;
    private ResultType mResultType;
    private String mImageSize = DEFAULT_IMAGE_SIZE;

    protected NewsRequest(Parcel in) {
        super(News.NewsList.class, Cydatix.class);
        mResultType = ResultType.valueOf(in.readString());
        mPage = in.readInt();
        mImageSize = in.readString();
        mQueryText = in.readString();
    }

    public NewsRequest(ResultType resultType, @Nullable String queryText, int imageWidth, int imageHeight) {
        super(News.NewsList.class, Cydatix.class);
        mResultType = resultType;
        mQueryText = queryText;
        // A -1 on either side keeps the default size; 800 and 400 give "800x400".
        if (imageWidth != -1 && imageHeight != -1) {
            mImageSize = imageWidth + "x" + imageHeight;
        }
    }

    /**
     * The page stays at 1, since initFromUrl reads no page parameter.
     */
    public NewsRequest(String url) {
        super(News.NewsList.class, Cydatix.class);
        initFromUrl(url);
    }

    @Override
    public void setAppContext(Context ctx) {
        mAppContext = ctx.getApplicationContext();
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
    public void resetPage() {
        mPage = DEFAULT_PAGE;
    }

    @Nullable
    public String getQueryText() {
        return mQueryText;
    }

    @Override
    public PagingRequest clone() {
        Parcel in = Parcel.obtain();
        try {
            in.writeParcelable(this, 0);
            in.setDataPosition(0);
            // Skip the class name written by writeParcelable
            in.readString();

            return CREATOR.createFromParcel(in);
        } finally {
            in.recycle();
        }
    }

    @Override
    public String getUrl(Context ctx) {
        // Starts from the server_url resource and replaces its path with /articles.
        Uri.Builder builder = Uri.parse(ctx.getString(dk.cydatix.mbo.R.string.server_url)).buildUpon();
        builder.path("/articles");
        builder.appendQueryParameter("result_type", mResultType.name());
        builder.appendQueryParameter("related_type", RELATED_TYPE);
        builder.appendQueryParameter("count", String.valueOf(DEFAULT_COUNT));
        // The URL always names page 1 and DEFAULT_COUNT whatever mPage holds, so it describes the
        // first page of this query.
        builder.appendQueryParameter("page", "1");
        builder.appendQueryParameter("imagesize", mImageSize);
        // q is added only for a non-empty query, which matches the loadNews/searchArticles choice
        // in loadDataFromNetwork.
        if (!TextUtils.isEmpty(mQueryText)) {
            builder.appendQueryParameter("q", mQueryText);
        }
        return builder.build().toString();
    }

    public void initFromUrl(String url) {
        UrlQuerySanitizer sanitizer = new Utf8QuerySanitizer(url);
        // A missing result_type reads as "", which ResultType.valueOf rejects with
        // IllegalArgumentException. A missing imagesize or q also becomes "", and an empty q means
        // no search.
        mResultType = ResultType.valueOf(getValue(sanitizer, "result_type"));
        mImageSize = getValue(sanitizer, "imagesize");
        mQueryText = getValue(sanitizer, "q");
    }

    /**
     * Turns both a null and an empty parameter value into "", so the fields set from it are never
     * null.
     */
    private String getValue(UrlQuerySanitizer sanitizer, String parameter) {
        String value = sanitizer.getValue(parameter);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    @Override
    public News.NewsList loadDataFromNetwork() throws Exception {
        Cydatix service = getService();

        News.NewsList result;
        String type = mResultType.name();
        // These two types are sent with hyphens, which Java enum constants cannot contain. The
        // cache writes below still use the underscore form from mResultType.name().
        if (mResultType.equals(ResultType.byggeri_arkitektur)){
            type = "byggeri-arkitektur";
        } else if (mResultType.equals(ResultType.energi_renovering)) {
            type = "energi-renovering";
        }

        if (TextUtils.isEmpty(mQueryText)) {
            result = service.loadNews(type, RELATED_TYPE, DEFAULT_COUNT, mPage, mImageSize);
        } else {
            result = service.searchArticles(type, RELATED_TYPE, DEFAULT_COUNT, mPage, mImageSize, mQueryText);
        }

        if (result != null && (!result.isEmpty() || mPage == DEFAULT_PAGE)) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(result.size());

            // Page one deletes the cached news rows of its result type before inserting, and later
            // pages append. An empty page one leaves that type's list empty; an empty later page or
            // a null result changes nothing in the cache.
            if (mPage == DEFAULT_PAGE) {
                ops.add(ContentProviderOperation.newDelete(DataContract.News.CONTENT_URI)
                        .withSelection(DataContract.News.SELECTION_BY_RESULT_TYPE, new String[]{mResultType.name()}).build());
            }

            for (News news : result) {
                ops.add(ContentProviderOperation.newInsert(DataContract.News.CONTENT_URI).
                        withValues(news.getContentValues(mResultType.name())).build());
            }

            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, ops);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Ensure you are writing in the same type

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in this same order. mQueryText may be null, and
        // writeString and readString carry the null through.
        dest.writeString(mResultType.name());
        dest.writeInt(mPage);
        dest.writeString(mImageSize);
        dest.writeString(mQueryText);
    }


    public static final Creator<NewsRequest> CREATOR = new Creator<NewsRequest>() {
        @Override
        public NewsRequest createFromParcel(Parcel in) {
            return new NewsRequest(in);
        }

        @Override
        public NewsRequest[] newArray(int size) {
            return new NewsRequest[size];
        }
    };
}
