/*
 * Builds a news search form. After the view is bound, load fetches the region map and the task
 * list independently and feeds them to the spinner and the tasks view. Picking a spinner entry
 * stores the matching region id in mRegionId. search then validates the zip codes and the query
 * text, packs region, tasks, text and zip range into a FindNewsRequest, and hands it to
 * FindNewsListActivity. All choices live in fields of the fragment, so they carry over between
 * searches until changed.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.DialogManager;
import dk.cydatix.mbo.models.maskinstationer.Regions;
import dk.cydatix.mbo.models.maskinstationer.TasksList;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.maskinstationer.FindNewsRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsRegionsRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.TasksListRequest;
import dk.cydatix.mbo.ui.activity.maskinstationer.FindNewsListActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.TasksView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Find news by query
 */
public class FindNewsFragment extends BaseProgressFragment {

  @Bind(R.id.list)
  TasksView mTasksView;
  @Bind(R.id.regions)
  Spinner mSpinner;
  @Bind(R.id.query_text)
  EditText queryTextView;
  @Bind(R.id.zipcode_from)
  EditText zipcodeFromView;
  @Bind(R.id.zipcode_to)
  EditText zipcodeToView;
  /**
   * Maps region id to display name and is used to turn spinner choices back into ids. It stays
   * null until the regions request succeeds.
   */
  private Regions mRegions;
  @NonNull
  private final SpiceManager mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
  /**
   * Null means no region filter. Choosing the prompt entry at position 0 sets it back to null.
   */
  private String mRegionId = null;
  /**
   * Holds the task ids passed into the next FindNewsRequest. It is refilled from the tasks view
   * after each request is built.
   */
  private List<String> mTasksId = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return wrapViewWithContentLayout(R.layout.fragment_find_news);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    TextView titleView = ButterKnife.findById(view, R.id.tv_header_title);
    titleView.setText(R.string.find_maskinstation);
    load();
  }

  @Override
  public void onDestroyView() {
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @NonNull
  @Override
  protected SpiceManager getSpiceManager() {
    return mMaskinstationerSpiceManager;
  }

  @OnClick(R.id.search)
  void search() {
    String zipcodeFrom = zipcodeFromView.getText().toString();
    String zipcodeTo = zipcodeToView.getText().toString();

    // Check zipcode
    if (!TextUtils.isEmpty(zipcodeFrom) && zipcodeFrom.length() < 4) {
      // Reached for a non-empty zip code shorter than four characters, e.g. "80". An empty field
      // or "8000" skips this check.
      DialogManager.createErrorDialog(getActivity(),
                                      getString(R.string.find_maskinstation_error_empty_region_title),
                                      getString(R.string.find_maskinstation_error_invalid_zipcode_length_message)).show();
      return;
    }
    if (!TextUtils.isEmpty(zipcodeTo) && zipcodeTo.length() < 4) {
      DialogManager.createErrorDialog(getActivity(),
                                      getString(R.string.find_maskinstation_error_empty_region_title),
                                      getString(R.string.find_maskinstation_error_invalid_zipcode_length_message)).show();
      return;
    }


    // An empty field stays null, which leaves that end of the zip range open; "8000" becomes 8000.
    Integer zipcodeFromId = null, zipcodeToId = null;


    if (!TextUtils.isEmpty(zipcodeFrom)) {
      zipcodeFromId = Integer.valueOf(zipcodeFrom);
    }

    if (!TextUtils.isEmpty(zipcodeTo)) {
      zipcodeToId = Integer.valueOf(zipcodeTo);
    }


    String searchQuery = queryTextView.getText().toString();
    if (TextUtils.isEmpty(searchQuery)) {
      // An empty query is sent as null, the same way an empty zip field is.
      searchQuery = null;
    }


    // At least one criterion is required: a zip bound, query text, or a region other than the
    // prompt entry. With all four empty, the error dialog is shown and nothing is sent.
    if (zipcodeFromId == null && zipcodeToId == null && TextUtils.isEmpty(searchQuery) && TextUtils.isEmpty(mRegionId)) {
      DialogManager.createErrorDialog(getActivity(),
                                      getString(R.string.find_maskinstation_error_empty_region_title),
                                      getString(R.string.find_maskinstation_error_empty_region_message)).show();
      return;
    }


    FindNewsRequest findNewsRequest = new FindNewsRequest(mRegionId, mTasksId, searchQuery, zipcodeFromId, zipcodeToId);
    mTasksId.clear();
    mTasksId.addAll(mTasksView.getSelectedItems());
    FindNewsListActivity.openActivity(getActivity(), findNewsRequest);
  }

  @Override
  public void onGoOfflineClick() {

  }

  @Override
  public void onRetryClick() {

  }

  private void initRegions(Regions regions) {
    mRegions = regions;
    // Display names are sorted and the prompt string is inserted at index 0, so every name sits
    // one position later than in the sorted list. For example, with names Fyn and Jylland, the
    // spinner shows them at positions 1 and 2.
    List<String> filters = new ArrayList<>(regions.values());
    Collections.sort(filters);
    filters.add(0, getString(R.string.find_maskinstation_choose_region));
    ArrayAdapter<String> filterAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                                                            filters);
    filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinner.setAdapter(filterAdapter);
  }

  private void initTasks(TasksList tasksList) {
    mTasksView.setTasksList(tasksList);
  }

  @OnItemSelected(value = R.id.regions, callback = OnItemSelected.Callback.ITEM_SELECTED)
  public void filterChanged(int position) {
    String key = (String) mSpinner.getItemAtPosition(position);
    // A selection made before the regions request succeeds changes nothing.
    if (mRegions != null) {
      if (position == 0) {
        mRegionId = null;
      } else {
        // Maps the chosen display name back to its key by scanning every entry; if two regions
        // share a name, the last one iterated wins. For example, with {"3":"Jylland"}, choosing
        // "Jylland" sets mRegionId to "3".
        Set<Map.Entry<String, String>> entrySet = mRegions.entrySet();
        for (Map.Entry<String, String> stringStringEntry : entrySet) {
          if (TextUtils.equals(key, stringStringEntry.getValue())) {
            mRegionId = stringStringEntry.getKey();
          }
        }
      }
    }
  }

  private void load() {
    // The two requests run independently and either may finish first. Failures are ignored, which
    // leaves the spinner or the tasks view empty.
    mMaskinstationerSpiceManager.execute(new NewsRegionsRequest(), new RequestListener<Regions>() {
      @Override
      public void onRequestFailure(SpiceException spiceException) {

      }

      @Override
      public void onRequestSuccess(Regions filters) {
        initRegions(filters);
      }
    });
    mMaskinstationerSpiceManager.execute(new TasksListRequest(), new RequestListener<TasksList>() {
      @Override
      public void onRequestFailure(SpiceException spiceException) {

      }

      @Override
      public void onRequestSuccess(TasksList tasksList) {
        initTasks(tasksList);
      }
    });
  }
}
