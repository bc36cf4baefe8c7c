/*
 * Search-results variant of the licitations list: the factory stores caller-supplied search
 * parameters in the fragment arguments, and the overrides report the search result type, no header
 * label, and those parameters turned back into a string map.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import dk.cydatix.mbo.models.ResultType;

import java.util.HashMap;
import java.util.Map;

public class LicitationsSearchFragment extends AbstractLicitationsListFragment {

    private static final String ARGS_SEARCH_PARAMS = "args_search_params";

    public static Fragment newInstance(Bundle searchParams) {
        LicitationsSearchFragment licitationsFragment = new LicitationsSearchFragment();

        Bundle bundle = new Bundle();
        // Nested under one key so the parameters travel with the fragment arguments, which are
        // kept when the fragment is recreated.
        bundle.putBundle(LicitationsSearchFragment.ARGS_SEARCH_PARAMS, searchParams);
        licitationsFragment.setArguments(bundle);

        return licitationsFragment;
    }

    @Nullable
    @Override
    protected String getHeaderLabel() {
        return null;
    }

    @NonNull
    @Override
    protected ResultType getResultType() {
        return ResultType.search;
    }

    @Nullable
    @Override
    protected Map<String, String> getSearchParams() {
        // Stays null, not an empty map, when the bundle is missing or empty.
        Map<String, String> searchParams = null;
        // Get search params from bundle
        Bundle requestBundle = getArguments().getBundle(ARGS_SEARCH_PARAMS);
        if (requestBundle != null && !requestBundle.isEmpty()) {
            searchParams = new HashMap<>(requestBundle.size());
            for (String key : requestBundle.keySet()) {
                // Values are read with getString, so any non-string value comes back as null.
                searchParams.put(key, requestBundle.getString(key));
            }
        }
        return searchParams;
    }
}
