/*
 * Lists jobs that match a search form. The form fields arrive as a nested Bundle of strings, are
 * copied into a map for GetJobsFromSearchForm, and results are stored and queried under the
 * jobs_search result type. The list has no header. When the list is empty, an inflated placeholder
 * is shown, and its button closes the activity.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.GetJobsFromSearchForm;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;

import java.util.HashMap;
import java.util.Map;

public class JobSearchResultListFragment extends AbstractJobListFragment {

    private static final String ARGS_PARAMS = "args_params";

    /**
     * params may be null. A null or empty bundle makes getRequest pass a null map rather than an
     * empty one.
     */
    public static Fragment newInstance(@Nullable Bundle params) {
        final Bundle args = new Bundle();
        args.putBundle(ARGS_PARAMS, params);
        Fragment fragment = new JobSearchResultListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHeaderLabel() {
        return null;
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.jobs_search;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Jobs.PROJECTION_ALL;
    }

    @Override
    protected String getSortOrder() {
        return null;
    }

    @Override
    protected PagingRequest getRequest() {
        Map<String, String> params = null;
        if (getArguments().containsKey(ARGS_PARAMS)) {
            Bundle bundleWithParams = getArguments().getBundle(ARGS_PARAMS);
            if (bundleWithParams != null) {
                if (bundleWithParams.size() > 0) {
                    params = new HashMap<>();
                    // Values are read with getString, so an entry holding a non-string value
                    // becomes null in the map.
                    for (String key : bundleWithParams.keySet()) {
                        params.put(key, bundleWithParams.getString(key));
                    }
                }
            }
        }
        return new GetJobsFromSearchForm(params, getResultType());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super must run first: it binds mListView and sets its adapter, which setEmptyView below
        // relies on.
        super.onViewCreated(view, savedInstanceState);
        ViewStub stub = (ViewStub) view.findViewById(R.id.empty_stub);
        // A ViewStub can be inflated only once, and onViewCreated runs once for each created view.
        View emptyView = stub.inflate();
        emptyView.findViewById(R.id.adjust_new_criteria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mListView.setEmptyView(emptyView);
    }
}
