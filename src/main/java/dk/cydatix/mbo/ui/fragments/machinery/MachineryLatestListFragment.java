/*
 * Configures the shared machinery list for the latest machines: latest result type and projection,
 * an upper-case latest header, its own empty-list message, the Latest analytics screen, no total
 * count in the title and no expose icon.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.MachineryRequest;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.MachineryListAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;

public class MachineryLatestListFragment extends MachineryAbstractListFragment {

    @Override
    protected boolean showTotalCountMachinesInTitle() {
        return false;
    }

    @Override
    protected AnalyticsUtils.ScreenType getScreenType() {
        return AnalyticsUtils.ScreenType.Latest;
    }

    @Override
    protected String getHeaderLabel() {
        return getString(R.string.machinery_label_latest).toUpperCase();
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.latest;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Machinery.PROJECTION_LATEST_LIST;
    }

    @Override
    protected boolean showExposeIcon() {
        return false;
    }

    @Override
    protected PagingRequest getRequest() {
        // Built the same way as the featured request; only getResultType changes what is asked
        // for.
        return new MachineryRequest(getActivity(), getResultType(), getContentUri());
    }

    @Override
    protected String emptyListMessage() {
        return getString(R.string.machinery_latest_empty_list);
    }

    @Override
    protected CursorBannerBaseAdapter getAdapter() {
        // Unlike the featured list, both flags after the cursor are false here.
        return new MachineryListAdapter(getActivity(), null, showExposeIcon(), false);
    }
}
