/*
 * Pages through the estates belonging to one client and caches each page in the estate table under
 * the clientId result type. Callers move between pages with nextPage, previousPage and resetPage.
 * clone copies the client id and page through a Parcel so a new request can start from the same
 * state. The application context is not parceled, so a clone must receive setAppContext again
 * before it writes to the provider.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.models.response.EstateResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class EstateByClientIdRequest extends RetrofitSpiceRequest<EstateResponse, Cydatix>  implements
    PagingRequest {
  public static final int DEFAULT_PAGE = 1;
  public static final int DEFAULT_COUNT = 15;
  private String mClientId;
  public static final Parcelable.Creator<EstateByClientIdRequest> CREATOR
      = new Parcelable.Creator<EstateByClientIdRequest>() {
    public EstateByClientIdRequest createFromParcel(Parcel in) {
      return new EstateByClientIdRequest(in);
    }

    public EstateByClientIdRequest[] newArray(int size) {
      return new EstateByClientIdRequest[size];
    }
  };
  /**
   * 1-based page number sent with each load; the paging methods change it and it is carried
   * through the Parcel.
   */
  private int mPage = DEFAULT_PAGE;
  private Context mAppContext;

  private EstateByClientIdRequest(Parcel in) {
    super(EstateResponse.class, Cydatix.class);
    mClientId = in.readString();
    mPage = in.readInt();
  }

  public EstateByClientIdRequest(String clientId) {
    super(EstateResponse.class, Cydatix.class);
    mClientId = clientId;
  }

  @Override public EstateResponse loadDataFromNetwork() throws Exception {
    Cydatix service = getService();
    EstateResponse response = service
        .getEstateByClient(ResultType.search.name(), mPage, DEFAULT_COUNT, mClientId);
    if (response != null && mAppContext != null) {
      ArrayList<ContentProviderOperation> operations =
          new ArrayList<ContentProviderOperation>(response.getData().size());
      // On the first page, old clientId rows are deleted before the inserts in the same batch, so
      // a fresh load replaces the cache; later pages, such as page 2, only append their rows.
      if (mPage == DEFAULT_PAGE) {
        operations.add(ContentProviderOperation.newDelete(DataContract.Estate.CONTENT_URI)
            .withSelection("result_type = ? ",
                new String[]{ResultType.clientId.name()}).build());
      }
      for (Estate e : response.getData()) {
        // Tagging each estate with clientId keeps these rows apart from rows saved by other
        // requests, and it is the same key the first-page delete matches.
        e.setResultType(ResultType.clientId);
        operations.add(ContentProviderOperation.newInsert(DataContract.Estate.CONTENT_URI)
            .withValues(e.getContentValues()).build());
      }
      mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
    }
    return response;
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
    mAppContext = appContext.getApplicationContext();
  }

  @Override public PagingRequest clone() {
    Parcel parcel = Parcel.obtain();
    try {
      // writeParcelable first writes the class name and then calls writeToParcel. After rewinding,
      // readString skips that name so createFromParcel reads the client id and page in the order
      // they were written.
      parcel.writeParcelable(this, 0);
      parcel.setDataPosition(0);
      parcel.readString(); // parcelable-type
      return CREATOR.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  @Override public String getUrl(Context context) {
    return "";
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Field order here must match the Parcel constructor: client id, then page.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(mClientId);
    parcel.writeInt(mPage);
  }
}
