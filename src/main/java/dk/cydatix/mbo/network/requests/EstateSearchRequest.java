/*
 * Runs an estate search with a map of query parameters, paging through the results and caching
 * them under the estate_search result type. A request is built either from a search URL, whose
 * query is split into parameters and a start page, or from a ready map. getUrl turns the
 * parameters back into a server URL. As with the other paging requests, clone round-trips the
 * parameters and page through a Parcel, and setAppContext must be called before results are
 * stored.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.models.response.EstateResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class EstateSearchRequest extends RetrofitSpiceRequest<EstateResponse, Cydatix>  implements
    PagingRequest {
  public static final int DEFAULT_PAGE = 1;
  public static final int DEFAULT_COUNT = 15;
  public static final Parcelable.Creator<EstateSearchRequest> CREATOR
      = new Parcelable.Creator<EstateSearchRequest>() {
    public EstateSearchRequest createFromParcel(Parcel in) {
      return new EstateSearchRequest(in);
    }

    public EstateSearchRequest[] newArray(int size) {
      return new EstateSearchRequest[size];
    }
  };
  /**
   * Search filters sent as extra query parameters; when built from a URL it never holds count or
   * result_type, since the load supplies those itself.
   */
  private final Map<String, String> mParams;
  private int mPage = DEFAULT_PAGE;
  private Context mAppContext;
  protected EstateSearchRequest(Parcel in) {
    super(EstateResponse.class, Cydatix.class);
    mParams = new HashMap<String, String>();
    // readMap fills the map created just above; the String class loader is enough because keys and
    // values are Strings.
    in.readMap(mParams, String.class.getClassLoader());
    mPage = in.readInt();
  }

  public EstateSearchRequest(String searchUrl) {
    super(EstateResponse.class, Cydatix.class);
    mParams = new HashMap<String, String>();
    initFromUrl(searchUrl);
  }
  /**
   * The caller's map is kept by reference, so later changes to it alter this request's query and
   * its parceled form.
   */
  public EstateSearchRequest(Map<String, String> params) {
    super(EstateResponse.class, Cydatix.class);
    mParams = params;
  }

  @Override public void nextPage() {
    mPage++;
  }

  @Override public void previousPage() {
    mPage--;
  }

  @Override public void resetPage() {
    mPage = DEFAULT_PAGE;
  }

  @Override public void setAppContext(Context appContext) {
    mAppContext = appContext;
  }

  @Override public PagingRequest clone() {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeParcelable(this, 0);
      parcel.setDataPosition(0);
      parcel.readString(); // parcelable-type
      return CREATOR.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  @Override public String getUrl(Context context) {
    // Starts from the server_url string resource and replaces its path with /estates.
    Uri.Builder builder = Uri.parse(context.getString(R.string.server_url)).buildUpon();
    builder.path("/estates");
    builder.appendQueryParameter("result_type", ResultType.search.name());
    // The URL always names page 1 and the default count, whatever mPage holds, so it describes the
    // search from its start.
    builder.appendQueryParameter("page", "1");
    builder.appendQueryParameter("count", String.valueOf(DEFAULT_COUNT));

    // Sorting the keys makes the same parameter set always produce the same URL string, whatever
    // order the HashMap iterates in.
    SortedSet<String> keys = new TreeSet<String>(mParams.keySet());
    for (String key : keys) {
      builder.appendQueryParameter(key, mParams.get(key));
    }

    Log.d("URL", builder.build().toString());

    return builder.build().toString();
  }

  private void initFromUrl(String requestUrl) {
    UrlQuerySanitizer sanitizer = new Utf8QuerySanitizer(requestUrl);
    List<UrlQuerySanitizer.ParameterValuePair> params = sanitizer.getParameterList();
    // For example, a query "page=3&price=100&count=50&result_type=x" gives mPage 3 and mParams
    // {price=100}. count and result_type are dropped in any letter case because
    // loadDataFromNetwork sends its own. A repeated key keeps its last value, and a non-numeric
    // page makes parseInt throw NumberFormatException.
    for (UrlQuerySanitizer.ParameterValuePair pair : params) {
      if (pair.mParameter.equalsIgnoreCase("count")) {
        continue;
      }
      if (pair.mParameter.equalsIgnoreCase("result_type")) {
        continue;
      }
      if (pair.mParameter.equalsIgnoreCase("page")) {
        mPage = Integer.parseInt(pair.mValue);
      } else {
        mParams.put(pair.mParameter, pair.mValue);
      }
    }
  }

  @Override public EstateResponse loadDataFromNetwork() throws Exception {
    Cydatix service = getService();
    EstateResponse response = service
        .searchEstates(ResultType.search.name(), mPage, DEFAULT_COUNT, mParams);
    if (mAppContext != null && response != null) {
      ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(response.getData().size());
      // The first page clears earlier estate_search rows in the same batch before inserting, so a
      // new search replaces the cached list; later pages append.
      if (mPage == DEFAULT_PAGE) {
        operations.add(ContentProviderOperation.newDelete(DataContract.Estate.CONTENT_URI)
            .withSelection("result_type = ? ", new String[]{ResultType.estate_search.name()})
            .build());
      }

      for (Estate e : response.getData()) {
        // Rows are stored as estate_search even though the query uses the search type, so the
        // first-page delete above must match estate_search.
        e.setResultType(ResultType.estate_search);
        operations.add(ContentProviderOperation.newInsert(DataContract.Estate.CONTENT_URI)
            .withValues(e.getContentValues()).build());
      }

      mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
    }
    return response;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the map and then the page, the order the Parcel constructor reads them back.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(mParams);
    dest.writeInt(mPage);
  }
}
