/*
 * Shows machine categories in an expandable list and lets the user drill down through nested
 * categories until a leaf opens the search form. The categories come from one network request, and
 * the returned array is kept in mResponse as the top level. The adapter holds the selected groups
 * and the level currently shown, and the click handlers change both. A leaf starts
 * SearchFormActivity with its id, its name and a top category name.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.MachinesCategories;
import dk.cydatix.mbo.network.requests.MachinesRequest;
import dk.cydatix.mbo.ui.activity.SearchFormActivity;
import dk.cydatix.mbo.ui.adapters.MachinesCategoriesAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;

import java.util.Arrays;
import java.util.List;

public class MachinesCategoriesFragment extends BaseProgressFragment
        implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    private MachinesCategoriesAdapter mAdapter;
    private List<MachinesCategories> mResponse;

    @Bind(R.id.list)
    ExpandableListView mListView;

    /**
     * Subclasses may return a category id to narrow the request. This one returns null, which
     * MachinesRequest receives as is.
     */
    protected String showOnlyCategoryId() {
        return null;
    }

    /**
     * Logs the search page to analytics each time the view is created, then returns the layout
     * wrapped by the base fragment's content layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsUtils.openMachinesSearchPage(container.getContext());
        return wrapViewWithContentLayout(R.layout.fragment_machines_categories);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound from getContent(), the inner part of the wrapped layout. The header is
        // added as not selectable.
        ButterKnife.bind(this, getContent());
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.adapter_category_header, mListView, false);
        TextView section = ButterKnife.findById(headerView, R.id.tv_header_title);
        section.setText(R.string.app_menu_search);
        mListView.addHeaderView(headerView, null, false);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        loadMachinesCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mListView after the parent tears the view down.
        ButterKnife.unbind(this);
    }

    @Override
    public void onGoOfflineClick() {}

    @Override
    public void onRetryClick() {
        loadMachinesCategories();
    }

    /**
     * Returning true marks the click as handled. Returning false lets ExpandableListView expand or
     * collapse the group as usual, which happens for a default group with children while nothing
     * is selected.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean stayInList = false;
        MachinesCategories group = mAdapter.getGroup(groupPosition);
        switch (mAdapter.getGroupType(groupPosition)) {
            case MachinesCategoriesAdapter.TYPE_SELECTED_GROUP:
                // A tapped selected group is removed. At position 0 the top-level categories come
                // back; otherwise the children of the group just above replace the list.
                mAdapter.removeSelectedGroup(group);
                if (groupPosition == 0) {
                    mAdapter.setItems(mResponse);
                } else {
                    mAdapter.setItems(mAdapter.getGroup(groupPosition - 1).getChildren());
                }
                mAdapter.notifyDataSetChanged();
                stayInList = true;
                break;
            case MachinesCategoriesAdapter.TYPE_DEFAULT_GROUP:
                // A leaf opens the search form. The top category is the first selected group's
                // name, or null at the top level.
                if (group.getChildren().isEmpty()) {
                    Intent intent = new Intent(getActivity(), SearchFormActivity.class);
                    intent.putExtra("extra_category_id", group.getId());
                    intent.putExtra("extra_category_name", group.getName());
                    String topCategory;
                    if (mAdapter.getSelectedGroups().isEmpty()) {
                        topCategory = null;
                    } else {
                        topCategory = mAdapter.getSelectedGroups().get(0).getName();
                    }
                    intent.putExtra("extra_top_category_name", topCategory);
                    startActivity(intent);
                    stayInList = true;
                } else {
                    // A parent group drills down in place only once some group is already
                    // selected.
                    if (mAdapter.selectedGroupSize() != 0) {
                        mAdapter.addSelectedGroup((MachinesCategories) group.clone());
                        mAdapter.setItems(group.getChildren());
                        mAdapter.notifyDataSetChanged();
                        stayInList = true;
                    }
                }
                break;
        }
        return stayInList;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // A child with sub-categories becomes the shown level. When nothing was selected yet, its
        // group is selected first. Example: tapping child X of group G at the top level selects G,
        // then X, and shows X's children. A leaf opens the search form with its group's name as
        // the top category. Always returns false.
        MachinesCategories category = mAdapter.getChild(groupPosition, childPosition);
        if (category.getChildren() != null && !category.getChildren().isEmpty()) {
            if (mAdapter.selectedGroupSize() == 0) {
                MachinesCategories group = mAdapter.getGroup(groupPosition);
                mAdapter.addSelectedGroup((MachinesCategories) group.clone());
            }
            mAdapter.addSelectedGroup((MachinesCategories) category.clone());
            mAdapter.setItems(category.getChildren());
            mAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getActivity(), SearchFormActivity.class);
            intent.putExtra("extra_category_id", category.getId());
            intent.putExtra("extra_category_name", category.getName());
            intent.putExtra("extra_top_category_name",
                    mAdapter.getGroup(groupPosition).getName());
            startActivity(intent);
        }
        return false;
    }


    /**
     * Shows progress, runs MachinesRequest through the spice manager, and changes the UI only
     * while the fragment is still added. Failure shows the error view; onRetryClick calls this
     * method again.
     */
    private void loadMachinesCategories() {
        MachinesRequest request = new MachinesRequest(showOnlyCategoryId());
        showProgress();
        getSpiceManager().execute(request, new RequestListener<MachinesCategories[]>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onRequestSuccess(MachinesCategories[] machinesCategories) {
                if (isAdded()) {
                    // A new adapter is made on each success, so any earlier drill-down selection
                    // is replaced.
                    mResponse = Arrays.asList(machinesCategories);
                    mAdapter = new MachinesCategoriesAdapter(getActivity(), mResponse);
                    mListView.setAdapter(mAdapter);
                    showContent();
                }
            }
        });
    }
}
