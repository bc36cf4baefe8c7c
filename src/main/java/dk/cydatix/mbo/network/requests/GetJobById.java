/*
 * Fetches a single job by its id from the Cydatix service and returns it without storing it
 * locally.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.network.Cydatix;

public class GetJobById extends RetrofitSpiceRequest<Job, Cydatix>  {

    private String mJobId;

    public GetJobById(final String id) {
        super(Job.class, Cydatix.class);
        mJobId = id;
    }

    @Override
    public Job loadDataFromNetwork() throws Exception {
        return getService().getJobById(mJobId);
    }

}
