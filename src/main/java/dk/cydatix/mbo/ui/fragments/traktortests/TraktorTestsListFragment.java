/*
 * Fetches a list of tests from a REST endpoint, groups them by type into an expandable list, and
 * opens a details screen when a child row is tapped. onViewCreated binds the list, installs the
 * child click listener and then starts an asynchronous Retrofit call. The success callback builds
 * the groups and sets the adapter, while the failure callback shows the error message as a toast.
 * Besides the bound list, the fragment keeps no state, and each view creation builds its own REST
 * adapter.
 */
package dk.cydatix.mbo.ui.fragments.traktortests;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.traktortests.TraktorTest;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.ui.activity.traktortests.TraktorTestsDetailsActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.TraktorTestsAdapter;
import dk.cydatix.mbo.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TraktorTestsListFragment extends BaseFragment {

    @Bind(R.id.list) ExpandableListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_traktor_tests_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // The clicked child position is translated by getFixedPosition before it is used
                // as an index into the group's children.
                int fixedChildPosition = CursorBannerBaseAdapter.getFixedPosition(childPosition);
                TraktorTest test = (TraktorTest) parent.getExpandableListAdapter()
                        .getChild(groupPosition, fixedChildPosition);

                if (test != null) {
                    // Stays null unless both brand and model are non-empty; brand "A" with model
                    // "B" gives "A B".
                    String title = null;
                    if (!TextUtils.isEmpty(test.getBrand())
                            && !TextUtils.isEmpty(test.getModel())) {
                        title = String.format("%s %s", test.getBrand(), test.getModel());
                    }
                    TraktorTestsDetailsActivity.openActivity(getActivity(), test.getUrl(), title);
                    // Returning true consumes the click; false is returned when no test exists at
                    // that position.
                    return true;
                }

                return false;
            }
        });

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("https://www.farm-press.example/REST")
                .build();
        Cydatix mb = adapter.create(Cydatix.class);
        mb.getTraktorTests(new Callback<List<TraktorTest>>() {
            @Override
            public void success(List<TraktorTest> tests, Response response) {
                // A null or empty result, or a response that arrives after the fragment is
                // detached, leaves the list without an adapter.
                if (tests != null && !tests.isEmpty() && isAdded()) {
                    // Group the tests by type, sorted by type name
                    TreeMap<String, ArrayList<TraktorTest>> items = new TreeMap<>();
                    for (TraktorTest test : tests) {
                        if (items.containsKey(test.getType())) {
                            ArrayList<TraktorTest> traktorTests = items.get(test.getType());
                            traktorTests.add(test);
                        } else {
                            ArrayList<TraktorTest> traktorTests = new ArrayList<>();
                            traktorTests.add(test);
                            items.put(test.getType(), traktorTests);
                        }
                        // The menu items and adapter are rebuilt after each test is added, so for
                        // 3 tests the adapter is set 3 times and only the last one holds every
                        // group.
                        ArrayList<TraktorTestsAdapter.MenuItem> menuItems = new ArrayList<>();
                        for (Map.Entry<String, ArrayList<TraktorTest>> entry : items.entrySet()) {
                            menuItems.add(new TraktorTestsAdapter.MenuItem(entry.getKey(), entry.getValue()));
                        }
                        mListView.setAdapter(new TraktorTestsAdapter(getActivity(), menuItems));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    // The toast is shown only while the fragment is added, because getActivity is
                    // needed for its context.
                    Toast.makeText(getActivity(), retrofitError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mListView through the binder's unbind once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
