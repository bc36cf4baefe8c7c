/*
 * Runs a machinery search with a Retrofit client that the request builds itself against a fixed
 * search endpoint, and caches each page of results in the local Machinery table under
 * ResultType.search. Filter values come from the constructor that builds ranges or from
 * initFromUrl. initFromUrl reads back the same query keys that getUrl writes, so a URL from getUrl
 * can rebuild the same filters. mPage holds the paging state and mMachinerySort holds the optional
 * sort order. writeToParcel, the Parcel constructor and clone must all keep one field order.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.machinery.MachinerySort;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class SendSearchFormRequest extends RetrofitSpiceRequest<MachinesResponse, Cydatix> implements PagingRequest {

    /**
     * Filter values for the search; getUrl leaves out any that are null or empty.
     */
    private String treenodeId;
    private String dealerId;
    private String countryId;
    /**
     * Built from a range as "from;to", so 2005 and 2010 give "2005;2010".
     */
    private String year;
    private String model;
    private String brandId;
    private String price;
    private String saleType;
    private String createdDate;
    /**
     * Sent and read under the media_type key.
     */
    private String images;

    private static final String SEARCH_ENDPOINT = "http://www.machine-portal.example/REST/";
    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_LIMIT = 18;
    /**
     * Built by createRetrofit and used by loadDataFromNetwork in place of getService().
     */
    private Cydatix mCydatix;
    private int mPage = DEFAULT_PAGE;
    private Context mAppContext;
    /**
     * Optional sort order; when it is null, loadDataFromNetwork passes a null sorting value.
     */
    private MachinerySort mMachinerySort;

    public static final Parcelable.Creator<SendSearchFormRequest> CREATOR = new Parcelable.Creator<SendSearchFormRequest>() {
        @Override
        public SendSearchFormRequest createFromParcel(final Parcel source) {
            return new SendSearchFormRequest(source);
        }

        @Override
        public SendSearchFormRequest[] newArray(final int size) {
            return new SendSearchFormRequest[size];
        }
    };

    /**
     * mCydatix is not parcelled, so every constructor must call createRetrofit before
     * loadDataFromNetwork can run. Fields are read in the order writeToParcel writes them.
     */
    protected SendSearchFormRequest(final Parcel in) {
        super(MachinesResponse.class, Cydatix.class);
        createRetrofit();
        treenodeId = in.readString();
        dealerId = in.readString();
        countryId = in.readString();
        year = in.readString();
        model = in.readString();
        brandId = in.readString();
        price = in.readString();
        saleType = in.readString();
        createdDate = in.readString();
        images = in.readString();
        mPage = in.readInt();
        // The flag byte tells whether a sort ordinal follows. The ordinal is mapped back through
        // MachinerySort.values(), so reordering that enum changes which sort a parcelled request
        // restores.
        if (in.readByte() == 1)
        mMachinerySort = MachinerySort.values()[in.readInt()];
        else mMachinerySort = null;
    }

    /**
     * All filters start as null; initFromUrl and setMachinerySort can fill them in later.
     */
    public SendSearchFormRequest() {
        super(MachinesResponse.class, Cydatix.class);
        createRetrofit();
    }

    public SendSearchFormRequest(String treenodeId,
                                 String dealerId,
                                 String countryId,
                                 String yearFrom,
                                 String yearTo,
                                 String model,
                                 String brandId,
                                 String priceFrom,
                                 String priceTo,
                                 String saleType,
                                 String createdDate,
                                 String images) {

        super(MachinesResponse.class, Cydatix.class);
        createRetrofit();
        this.treenodeId = treenodeId;
        this.dealerId = dealerId;
        this.countryId = countryId;
        // The year range is kept only when both ends are given. For example, 2005 with an empty
        // end gives null, which drops the year filter.
        if (!TextUtils.isEmpty(yearFrom) && !TextUtils.isEmpty(yearTo))
            this.year = yearFrom + ";" + yearTo;
        else
            this.year = null;
        this.model = model;
        this.brandId = brandId;
        // The price range follows the same rule as the year: "from;to" only when both ends are
        // given, otherwise null.
        if (!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo))
            this.price = priceFrom + ";" + priceTo;
        else
            this.price = null;
        this.saleType = saleType;
        this.createdDate = createdDate;
        this.images = images;
    }

    private static String getValue(final UrlQuerySanitizer sanitizer, final String key) {
        return sanitizer.getValue(key);
    }

    /**
     * Maps location_id back to dealerId, query to model and media_type to images, and leaves a
     * field null when its key is absent. The page is applied only when present, and a non-numeric
     * value throws NumberFormatException from parseInt.
     */
    public void initFromUrl(String url) {
        final UrlQuerySanitizer sanitizer = new Utf8QuerySanitizer(url);
        treenodeId = getValue(sanitizer, "treenode_id");
        dealerId = getValue(sanitizer, "location_id");
        countryId = getValue(sanitizer, "country_id");
        year = getValue(sanitizer, "year");
        model = getValue(sanitizer, "query");
        brandId = getValue(sanitizer, "brand_id");
        price = getValue(sanitizer, "price");
        saleType = getValue(sanitizer, "sale_type");
        createdDate = getValue(sanitizer, "created_date");
        images = getValue(sanitizer, "media_type");
        final String page = sanitizer.getValue("page");
        if (!TextUtils.isEmpty(page))
            mPage = Integer.parseInt(page);
    }

    private void createRetrofit() {
        // Every constructor calls this because the client is not parcelled; the converter uses
        // Gson from GsonUtils' builder.
        final Gson gson = GsonUtils.getGsonBuilder().create();
        final RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(SEARCH_ENDPOINT)
                .setConverter(new GsonConverter(gson))
                .build();
        mCydatix = adapter.create(Cydatix.class);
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
        mPage = DEFAULT_PAGE;
    }

    @Override
    public void setAppContext(final Context ctx) {
        mAppContext = ctx.getApplicationContext();
    }

    public void setMachinerySort(final MachinerySort machinerySort) {
        mMachinerySort = machinerySort;
    }

    @Override
    public SendSearchFormRequest clone() {
        // Copies the request the same way PowerGearRequest does. The copy gets a fresh Retrofit
        // client from the Parcel constructor but has no context until setAppContext is called.
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(this, 0);
            parcel.setDataPosition(0);
            parcel.readString(); //class name
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public String getUrl(final Context ctx) {
        // Keeps SEARCH_ENDPOINT's host and replaces its path with /solr/search. For example, a
        // request with only brandId 7 set yields result_type=search&brand_id=7 as its query.
        final Uri.Builder builder = Uri.parse(SEARCH_ENDPOINT).buildUpon();
        builder.path("/solr/search");
        builder.appendQueryParameter("result_type", ResultType.search.name());
        if (!TextUtils.isEmpty(treenodeId))
            builder.appendQueryParameter("treenode_id", treenodeId);
        if (!TextUtils.isEmpty(dealerId))
            builder.appendQueryParameter("location_id", dealerId);
        if (!TextUtils.isEmpty(countryId))
            builder.appendQueryParameter("country_id", countryId);
        if (!TextUtils.isEmpty(year))
            builder.appendQueryParameter("year", year);
        if (!TextUtils.isEmpty(model))
            builder.appendQueryParameter("query", model);
        if (!TextUtils.isEmpty(brandId))
            builder.appendQueryParameter("brand_id", brandId);
        if (!TextUtils.isEmpty(price))
            builder.appendQueryParameter("price", price);
        if (!TextUtils.isEmpty(saleType))
            builder.appendQueryParameter("sale_type", saleType);
        if (!TextUtils.isEmpty(createdDate))
            builder.appendQueryParameter("created_date", createdDate);
        if (!TextUtils.isEmpty(images))
            builder.appendQueryParameter("media_type", images);
        return builder.build().toString();
    }

    @Override
    public MachinesResponse loadDataFromNetwork() throws Exception {
        // Converts the optional sort order to the string the service expects.
        final String sorting = mMachinerySort == null ? null : mMachinerySort.getValue();
        // Passes every filter, even null ones, with DEFAULT_LIMIT (18) results per page.
        final MachinesResponse newList = mCydatix.newMachinesSearch(
                ResultType.search.name(),
                treenodeId,
                dealerId,
                countryId,
                year,
                model,
                brandId,
                price,
                saleType,
                createdDate,
                images,
                DEFAULT_LIMIT,
                mPage,
                sorting);

        // Add the items to the local cache
        if (mAppContext != null && newList != null) {
            // Capacity comes from the response's data list; the cache write needs both a context
            // and a response.
            final ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>(newList.getData().size());
            // If the result is from the first page, delete the old data
            if (mPage == DEFAULT_PAGE) {
                // Delete existing data for result type
                insertOperations.add(ContentProviderOperation.newDelete(DataContract.Machinery.CONTENT_URI)
                        .withSelection("result_type = ? ", new String[]{ResultType.search.name()})
                        .build());
            }
            // Add the new results
            for (Machinery item : newList.getData()) {
                // Tags each item with the search result type so that the next page-1 delete
                // removes it.
                item.setResultType(ResultType.search);
                // Add new results
                insertOperations.add(ContentProviderOperation.newInsert(DataContract.Machinery.CONTENT_URI)
                        .withValues(item.getContentValues()).build());
            }
            // The delete and all the inserts are applied together in one batch.
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, insertOperations);
        }
        // Returns the response whether or not it was cached.
        return newList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(treenodeId);
        dest.writeString(dealerId);
        dest.writeString(countryId);
        dest.writeString(year);
        dest.writeString(model);
        dest.writeString(brandId);
        dest.writeString(price);
        dest.writeString(saleType);
        dest.writeString(createdDate);
        dest.writeString(images);
        dest.writeInt(mPage);
        // Writes a flag byte, followed by the enum ordinal only when a sort order is set.
        if (mMachinerySort != null) {
            dest.writeByte((byte) 1);
            dest.writeInt(mMachinerySort.ordinal());
        }
        else
            dest.writeByte((byte) 0);
    }
}
