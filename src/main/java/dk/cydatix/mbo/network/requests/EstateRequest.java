/*
 * Loads pages of the latest estates for one result type and caches them in the estate table,
 * tagged with that type. The type and page survive parceling, which clone uses to copy the
 * request. The context is set separately through setAppContext and is needed before anything is
 * written. Page 1 replaces all rows of the type, and later pages add to them.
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

public class EstateRequest extends RetrofitSpiceRequest<EstateResponse, Cydatix> implements
    PagingRequest {
  public static final int DEFAULT_COUNT = 15;
  private static final int DEFAULT_PAGE = 1;
  public static final Parcelable.Creator<EstateRequest> CREATOR = new Parcelable.Creator<EstateRequest>() {
    public EstateRequest createFromParcel(Parcel in) {
      return new EstateRequest(in);
    }

    public EstateRequest[] newArray(int size) {
      return new EstateRequest[size];
    }
  };
  /**
   * Its name is both the result type in the query and the tag stored on, and deleted from, cached
   * rows, so each type's cache is managed on its own.
   */
  private final ResultType mType;
  private int mPage = DEFAULT_PAGE;
  private Context mAppContext;

  protected EstateRequest(Parcel in) {
    super(EstateResponse.class, Cydatix.class);
    // Reading the name back through valueOf depends on writeToParcel having written a ResultType
    // name first; the read order here must match that write order.
    mType = ResultType.valueOf(in.readString());
    mPage = in.readInt();
  }

  public EstateRequest(ResultType type) {
    super(EstateResponse.class, Cydatix.class);
    mType = type;
  }

  @Override public void setAppContext(Context appContext) {
    mAppContext = appContext.getApplicationContext();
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

  @Override public String getUrl(Context context) {
    return "";
  }

  @Override public EstateRequest clone() {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeParcelable(this, 0);
      parcel.setDataPosition(0);
      // Skips the class name that writeParcelable put ahead of the fields, leaving the parcel
      // positioned at the type name for the Parcel constructor.
      parcel.readString(); // parcelable-type
      return CREATOR.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  @Override public EstateResponse loadDataFromNetwork() throws Exception {
    final Cydatix service = getService();
    final EstateResponse response = service.getLatestEstate(mType.name(), mPage, DEFAULT_COUNT);
    if (mAppContext != null && response != null) {
      ArrayList<ContentProviderOperation> operations =
          new ArrayList<ContentProviderOperation>(response.getData().size());
      // For example, with mPage 1 the batch is one delete of that type's rows plus one insert per
      // estate; after nextPage, mPage is 2 and the batch holds only inserts, so the cache grows by
      // that page.
      if (mPage == DEFAULT_PAGE) {
        operations.add(
            ContentProviderOperation.newDelete(DataContract.Estate.CONTENT_URI).withSelection(
                "result_type = ? ", new String[]{mType.name()}).build());
      }
      for (Estate e : response.getData()) {
        e.setResultType(mType);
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
   * Field order is the contract with the Parcel constructor: type name, then page.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mType.name());
    dest.writeInt(mPage);
  }
}
