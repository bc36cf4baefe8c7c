/*
 * Loads one page of jobs of a given result type from the Cydatix service, DEFAULT_COUNT at a time.
 * When an app context is set, it mirrors them into the Jobs table, tagged with that type. The
 * first page (offset 0) first deletes the stored rows of the same type, and later pages append.
 * Paging moves the offset by DEFAULT_COUNT. The request copies itself through a Parcel that holds
 * only type and offset, so a clone needs setAppContext before it stores anything.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JobRequest extends RetrofitSpiceRequest<Job[], Cydatix> implements PagingRequest{

    /**
     * Page size; GetJobsFromSearchForm also pages by this value.
     */
    public static final int DEFAULT_COUNT = 150;
    private static final int DEFAULT_OFFSET = 0;

    public static final Parcelable.Creator<JobRequest> CREATOR = new Parcelable.Creator<JobRequest>() {
        @Override
        public JobRequest createFromParcel(Parcel source) {
            return new JobRequest(source);
        }

        @Override
        public JobRequest[] newArray(int size) {
            return new JobRequest[size];
        }
    };

    private Context mAppContext;
    private final ResultType mType;
    private int mOffset = DEFAULT_OFFSET;

    /**
     * Reads the type name and then the offset, the order writeToParcel uses.
     */
    private JobRequest(final Parcel parcel) {
        super(Job[].class, Cydatix.class);
        mType = ResultType.valueOf(parcel.readString());
        mOffset = parcel.readInt();
    }

    public JobRequest(final ResultType type) {
        super(Job[].class, Cydatix.class);
        mType = type;
    }

    @Override
    public Job[] loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();

        Map<String, String> map = null;
        // Only the jobs_popular type adds the filter popular=1; every other type sends a null map.
        if(mType.equals(ResultType.jobs_popular)){
            map = new HashMap<String, String>();
            map.put("popular", "1");
        }

        final Job[] jobs = service.getJobs(mOffset, JobRequest.DEFAULT_COUNT, map);

        // Without a context, results are still returned but nothing is stored.
        if (mAppContext != null) {

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // Scoped by result_type so that other job lists in the table are kept.
            if (mOffset == DEFAULT_OFFSET) { // Clean up
                operations.add(ContentProviderOperation.newDelete(DataContract.Jobs.CONTENT_URI)
                        .withSelection("result_type = ?", new String[] {mType.name()})
                        .build());
            }

            if (jobs != null && jobs.length > 0) {
                for (Job job : jobs) {
                    job.setResultType(mType);
                    operations.add(ContentProviderOperation.newInsert(DataContract.Jobs.CONTENT_URI).withValues(job.getContentValues()).build());
                }
            }

            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
        }

        return jobs;
    }

    @Override
    public void nextPage() {
        // Example: the offset goes 0, 150, 300 with each call; previousPage subtracts the same
        // step with no floor.
        mOffset += DEFAULT_COUNT;
    }

    @Override
    public void previousPage() {
        mOffset -= DEFAULT_COUNT;
    }

    @Override
    public void resetPage() {
        mOffset = DEFAULT_OFFSET;
    }

    @Override
    public void setAppContext(final Context ctx) {
        mAppContext = ctx.getApplicationContext();
    }

    @Override
    public String getUrl(Context ctx) {
        return "";
    }

    @Override
    public PagingRequest clone() {
        // Copies by writing this object to a pooled Parcel and reading it back through CREATOR;
        // the context is not carried over.
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(this, 0);
            p.setDataPosition(0);
            // skip the class name written by writeParcelable
            p.readString();
            return CREATOR.createFromParcel(p);

        } finally {
            p.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeInt(mOffset);
    }
}
