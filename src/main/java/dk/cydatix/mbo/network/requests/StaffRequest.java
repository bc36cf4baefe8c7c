/*
 * Loads one page of staff records, at a given image size, from the Cydatix service and replaces or
 * extends the local Staffs table. A page-1 load deletes every stored staff row before inserting,
 * and incrementPage moves on to later pages that only append. Only the page and the image size are
 * parcelled. setAppContext must therefore be called on each instance, including restored ones,
 * before a non-empty page is loaded.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class StaffRequest extends RetrofitSpiceRequest<Staff.StaffList, Cydatix> implements Parcelable {

    public static final int DEFAULT_COUNT = 20;
    private static final int DEFAULT_PAGE = 1;
    private static final String DEFAULT_IMAGE_SIZE = "68x68";

    private Context mAppContext;
    private int mPage = DEFAULT_PAGE;
    /**
     * Uses the "NxN" form that setImageSize produces.
     */
    private String mImageSize = DEFAULT_IMAGE_SIZE;

    public static final Parcelable.Creator<StaffRequest> CREATOR = new Parcelable.Creator<StaffRequest>() {
        @Override
        public StaffRequest createFromParcel(Parcel in) {
            return new StaffRequest(in);
        }

        @Override
        public StaffRequest[] newArray(int size) {
            return new StaffRequest[size];
        }
    };

    public StaffRequest() {
        super(Staff.StaffList.class, Cydatix.class);
    }

    public StaffRequest(Parcel in) {
        super(Staff.StaffList.class, Cydatix.class);
        mPage = in.readInt();
        mImageSize = in.readString();
    }

    public void setImageSize(int size) {
        // Builds a square size string, so 100 gives "100x100".
        mImageSize = size + "x" + size;
    }

    public void setAppContext(Context ctx) {
        this.mAppContext = ctx.getApplicationContext();
    }

    public void incrementPage() {
        mPage++;
    }

    @Override
    public Staff.StaffList loadDataFromNetwork() throws Exception {
        Cydatix api = getService();
        // Requests DEFAULT_COUNT (20) staff records per page at the current image size.
        Staff.StaffList newList = api.loadStaffs(mPage, DEFAULT_COUNT, mImageSize);

        // Add the items to the local cache
        if (newList != null && !newList.isEmpty()) {
            // The page-1 delete has no selection, so it clears the whole Staffs table rather than
            // rows of one result type.
            ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>(newList.size());
            // If the result is from the first page, delete the old data
            if (mPage == DEFAULT_PAGE) {
                // Delete existing data for result type
                insertOperations.add(ContentProviderOperation.newDelete(DataContract.Staffs.CONTENT_URI)
                        .build());
            }
            // Add the new results
            for (Staff item : newList) {
                insertOperations.add(ContentProviderOperation.newInsert(DataContract.Staffs.CONTENT_URI)
                        .withValues(item.getContentValues()).build());
            }
            // The delete and all the inserts are applied together in one batch; this line needs
            // mAppContext to be set.
            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, insertOperations);
        }
        return newList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match what the Parcel constructor reads: page, then image size.
        dest.writeInt(mPage);
        dest.writeString(mImageSize);
    }
}
