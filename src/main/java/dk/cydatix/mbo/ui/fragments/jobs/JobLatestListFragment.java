/*
 * Configures the job list for the latest jobs: an upper-cased header, rows of result type
 * jobs_latest with all columns, and a JobRequest for that same result type.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.JobRequest;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

public class JobLatestListFragment extends AbstractJobListFragment {

    @Override
    protected String getHeaderLabel() {
        return getString(R.string.jobs_latest).toUpperCase();
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.jobs_latest;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Jobs.PROJECTION_ALL;
    }

    @Override
    protected String getSortOrder() {
        // SQLite datetime() parses the updated column into a comparable value, and DESC puts the
        // most recently updated job first.
        return " datetime(updated) DESC";
    }

    @Override
    protected PagingRequest getRequest() {
        return new JobRequest(ResultType.jobs_latest);
    }
}
