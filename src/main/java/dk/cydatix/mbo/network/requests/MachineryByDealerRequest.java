/*
 * Loads one page of machines for a dealer location and, once an app context has been set, mirrors
 * that page into the machinery table under the dealer result type. Callers move between pages with
 * nextPage, previousPage and resetPage and then run the request again. Location and page are
 * parcelled so clone can copy the request, but the context is not, and it has to be set again on
 * the copy.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class MachineryByDealerRequest extends RetrofitSpiceRequest<MachinesResponse, Cydatix> implements PagingRequest {
    private static final int DEFAULT_PAGE = 1;
    private final String mLocation;
    private Context mAppContext;
    /**
     * Nothing bounds this value, so previousPage from page 1 gives 0.
     */
    private int mPage = DEFAULT_PAGE;

    public MachineryByDealerRequest(String location) {
        super(MachinesResponse.class, Cydatix.class);
        mLocation = location;
    }

    protected MachineryByDealerRequest(Parcel in) {
        super(MachinesResponse.class, Cydatix.class);
        mLocation = in.readString();
        mPage = in.readInt();
    }

    @Override
    public MachinesResponse loadDataFromNetwork() throws Exception {
        Cydatix service = getService();
        // Page size comes from MachineryRequest.DEFAULT_COUNT, so both machinery requests fetch 15
        // rows per page.
        MachinesResponse result = service.loadMachineryByDealer(ResultType.dealer.name(), mLocation, mPage, MachineryRequest.DEFAULT_COUNT);
        // Without a context the response is still returned, but the cache is left untouched.
        if (mAppContext != null && result != null) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(result.getData().size());
            // Only page 1 deletes the old dealer rows. applyBatch runs the operations in list
            // order, so the delete lands before this page's inserts, and later pages append.
            if (mPage == DEFAULT_PAGE) {
                ops.add(ContentProviderOperation.newDelete(DataContract.Machinery.CONTENT_URI)
                        .withSelection("result_type = ? ", new String[]{ResultType.dealer.name()}).build());
            }
            for (Machinery machinery : result.getData()) {
                // Tagging each row with the dealer type is what lets the next page-1 delete select
                // exactly these rows.
                machinery.setResultType(ResultType.dealer);
                ops.add(ContentProviderOperation.newInsert(DataContract.Machinery.CONTENT_URI).withValues(machinery.getContentValues()).build());
            }
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, ops);
        }
        return result;
    }

    public void nextPage() {
        mPage++;
    }

    public void previousPage() {
        mPage--;
    }

    public void resetPage() {
        mPage = DEFAULT_PAGE;
    }

    public void setAppContext(Context ctx) {
        mAppContext = ctx;
    }

    @Override
    public String getUrl(Context ctx) {
        return "";
    }

    @Override
    public MachineryByDealerRequest clone() {
        Parcel in = Parcel.obtain();
        try {
            in.writeParcelable(this, 0);
            in.setDataPosition(0);
            // Skip the class name written by writeParcelable
            in.readString();

            return MachineryByDealerRequest.CREATOR.createFromParcel(in);
        } finally {
            in.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocation);
        dest.writeInt(mPage);
    }


    public static final Creator<MachineryByDealerRequest> CREATOR = new Creator<MachineryByDealerRequest>() {
        @Override
        public MachineryByDealerRequest createFromParcel(Parcel in) {
            return new MachineryByDealerRequest(in);
        }

        @Override
        public MachineryByDealerRequest[] newArray(int size) {
            return new MachineryByDealerRequest[size];
        }
    };
}
