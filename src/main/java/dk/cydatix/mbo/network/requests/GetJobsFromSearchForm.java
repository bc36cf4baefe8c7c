/*
 * Runs a job search with the caller's parameter map against the Cydatix service, one page of
 * JobRequest.DEFAULT_COUNT results at a time. Once setAppContext has been called, it stores the
 * results in the Jobs table, tagged with the request's result type. Offset 0 first deletes the
 * stored rows of that type, and later pages append. Type, offset and parameters survive a Parcel
 * round trip, which clone relies on, but the context does not, so a clone stores nothing until
 * setAppContext is called again.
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
import java.util.Map;

public class GetJobsFromSearchForm extends RetrofitSpiceRequest<Job[], Cydatix> implements PagingRequest {

    private static final int DEFAULT_OFFSET = 0;

    public static final Parcelable.Creator<GetJobsFromSearchForm> CREATOR = new Parcelable.Creator<GetJobsFromSearchForm>() {
        @Override
        public GetJobsFromSearchForm createFromParcel(Parcel source) {
            return new GetJobsFromSearchForm(source);
        }

        @Override
        public GetJobsFromSearchForm[] newArray(int size) {
            return new GetJobsFromSearchForm[size];
        }
    };

    private Context mAppContext;
    private final ResultType mType;
    private int mOffset = DEFAULT_OFFSET;
    private Map<String, String> mSearchParams;

    protected GetJobsFromSearchForm(final Parcel parcel) {
        super(Job[].class, Cydatix.class);
        mType = ResultType.valueOf(parcel.readString());
        mOffset = parcel.readInt();
        // The map is read back in the form writeToParcel wrote it, with String's class loader for
        // its keys and values.
        mSearchParams = parcel.readHashMap(String.class.getClassLoader());
    }

    public GetJobsFromSearchForm(final Map<String, String> searchParams, ResultType type) {
        super(Job[].class, Cydatix.class);
        mSearchParams = searchParams;
        mType = type;
    }

    @Override
    public Job[] loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();

        final Job[] jobs = service.sendJobSearchForm(mOffset, JobRequest.DEFAULT_COUNT, mSearchParams);

        // Without a context the search still runs and its results are returned, but nothing is
        // stored.
        if (mAppContext != null) {

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // Only the first page clears rows, and only rows of this result type, so other job
            // lists remain.
            if (mOffset == DEFAULT_OFFSET) {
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
        // Example: starting from 0, two calls give 150 and then 300; previousPage steps back by
        // the same amount with no floor.
        mOffset += JobRequest.DEFAULT_COUNT;
    }

    @Override
    public void previousPage() {
        mOffset -= JobRequest.DEFAULT_COUNT;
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
        return null;
    }

    @Override
    public PagingRequest clone() {
        // writeParcelable writes the class name before the fields, so after rewinding, that string
        // is read and discarded, and CREATOR rebuilds the rest into a new request.
        Parcel p = Parcel.obtain();
        try {
            p.writeParcelable(this, 0);
            p.setDataPosition(0);
            p.readString();
            return CREATOR.createFromParcel(p);
        } finally {
            // Recycled in finally so that the pooled Parcel is returned even when reading throws.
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
        dest.writeMap(mSearchParams);
    }
}
