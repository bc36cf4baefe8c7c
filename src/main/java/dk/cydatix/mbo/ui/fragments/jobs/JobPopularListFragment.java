/*
 * Configures the job list for popular jobs: an upper-cased header, rows of result type
 * jobs_popular with all columns, and a JobRequest for that same type.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.JobRequest;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

public class JobPopularListFragment extends AbstractJobListFragment {

    @Override
    protected String getHeaderLabel() {
        return getString(R.string.jobs_popular).toUpperCase();
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.jobs_popular;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Jobs.PROJECTION_ALL;
    }

    @Override
    protected String getSortOrder() {
        // A null sort order passes no ORDER BY to the loader, so rows come back in the provider's
        // default order.
        return null;
    }

    @Override
    protected PagingRequest getRequest() {
        return new JobRequest(ResultType.jobs_popular);
    }
}
