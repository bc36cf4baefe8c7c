/*
 * Latest-estates list: an uppercase menu-label header, rows of result type search, and no
 * total-count title.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.EstateRequest;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

public class LatestEstatesFragment extends AbstractEstatesListFragment {
    @Override
    protected String getHeaderLabel() {
        return getString(R.string.app_menu_estates).toUpperCase();
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.search;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Estate.PROJECTION_ALL;
    }

    @Override
    protected PagingRequest getRequest() {
        // A new EstateRequest for each full load, so paging from the previous request is not
        // carried over.
        return new EstateRequest(getResultType());
    }

    @Override
    protected boolean showTotalCountMachinesInTitle() {
        return false;
    }
}
