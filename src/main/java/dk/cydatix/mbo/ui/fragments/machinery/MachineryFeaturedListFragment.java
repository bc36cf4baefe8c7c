/*
 * Configures the shared machinery list for featured machines by answering the base fragment's
 * hooks: featured result type and projection, an upper-case featured header, its own empty-list
 * message, the Featured analytics screen, no total count in the title, and the expose icon turned
 * on.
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

public class MachineryFeaturedListFragment extends MachineryAbstractListFragment {

    @Override
    protected boolean showTotalCountMachinesInTitle() {
        return false;
    }

    @Override
    protected AnalyticsUtils.ScreenType getScreenType() {
        return AnalyticsUtils.ScreenType.Featured;
    }

    @Override
    protected String getHeaderLabel() {
        return getString(R.string.machinery_label_featured).toUpperCase();
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.featured;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Machinery.PROJECTION_FEATURED_LIST;
    }

    @Override
    protected boolean showExposeIcon() {
        return true;
    }

    @Override
    protected PagingRequest getRequest() {
        // The request carries the same result type as getResultType and the content URI supplied
        // by the base class.
        return new MachineryRequest(getActivity(), getResultType(), getContentUri());
    }

    @Override
    protected String emptyListMessage() {
        return getString(R.string.machinery_featured_empty_list);
    }

    @Override
    protected CursorBannerBaseAdapter getAdapter() {
        // Passes showExposeIcon so the adapter and the hook agree; the last flag is true here and
        // false for the latest list.
        return new MachineryListAdapter(getActivity(), null, showExposeIcon(), true);
    }
}
