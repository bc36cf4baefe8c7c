/*
 * Licitation search form: the form is fetched once, kept in the instance state as a Parcelable and
 * restored in onCreate, so a recreated fragment rebuilds its fields without a request. The view
 * and menu callbacks are forwarded to LicitationTitleLifeCycle, which is created in onCreate
 * before any of them run. initForm adds the main group field, a hidden sub group field refilled on
 * every main group selection from the form's sub group map, and one field per other list sorted by
 * key. search reads every visible field's selected id into a Bundle for the results screen.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.LicitationTitleLifeCycle;
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.network.requests.LicitationsSearchFormRequest;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.searchForm.LicitationsSelectField;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Licitation search form built from LicitationsSearchFormRequest: a main group field, a sub group
 * field filled from the chosen main group, and one field per other list of the form. The field's
 * JSON key is its search parameter. Search opens LicitationsSearchResultActivity; the blank first
 * item of every list leaves its parameter out.
 */
public class LicitationsSearchFormFragment extends BaseProgressFragment {

    /**
     * Key of the parcelled form in the saved state.
     */
    private static final String STATE_FORM = "state_form";
    /**
     * Parameter names of the main and sub group fields; the other fields use their form keys.
     */
    private static final String PARAM_HOVEDGRUPPE = "hovedgruppe";
    private static final String PARAM_UNDERGRUPPE = "undergruppe";

    private LicitationTitleLifeCycle mLicitationTitleLifeCycle;
    private LicitationsSearchForm mSearchForm;
    private LinearLayout mFieldsView;
    /**
     * Kept so a main group selection can refill the sub group field.
     */
    private LicitationsSelectField mHovedgruppeField;
    private LicitationsSelectField mUndergruppeField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLicitationTitleLifeCycle = new LicitationTitleLifeCycle(this);
        if (savedInstanceState != null) {
            // With nothing saved this stays null and onViewCreated loads the form.
            mSearchForm = savedInstanceState.getParcelable(STATE_FORM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_licitations_search_form);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is told of the new view before the form is built.
        mLicitationTitleLifeCycle.onViewCreated();

        mFieldsView = (LinearLayout) view.findViewById(R.id.search_fields);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        if (mSearchForm != null) {
            initForm();
        } else {
            loadForm();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when the form never loaded, which makes the next creation load it again.
        outState.putParcelable(STATE_FORM, mSearchForm);
    }

    @Override
    public void onDestroyView() {
        // The helper is released before the base class tears the view down.
        mLicitationTitleLifeCycle.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mLicitationTitleLifeCycle.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mLicitationTitleLifeCycle.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper handles the item first; only items it does not consume reach the base class.
        return mLicitationTitleLifeCycle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        loadForm();
    }

    @Override
    public void onGoOfflineClick() {
        // The form is not stored, so offline shows what was built so far.
        showContent();
    }

    private void loadForm() {
        showProgress();
        getSpiceManager().execute(new LicitationsSearchFormRequest(), new RequestListener<LicitationsSearchForm>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onRequestSuccess(LicitationsSearchForm searchForm) {
                // Assigned before the check, so a null answer leaves no form and a retry loads
                // again.
                mSearchForm = searchForm;
                // A null form would break initForm, so it shows the error view instead.
                if (isAdded() && searchForm == null) {
                    showError();
                } else if (isAdded() && mFieldsView != null) {
                    initForm();
                    showContent();
                }
            }
        });
    }

    private void initForm() {
        mFieldsView.removeAllViews();

        mHovedgruppeField = addField(getString(R.string.licitations_field_hovedgruppe), PARAM_HOVEDGRUPPE,
                mSearchForm.getHovedgruppe());
        // Starts empty and hidden until a main group with sub groups is chosen.
        mUndergruppeField = addField(getString(R.string.licitations_field_undergruppe), PARAM_UNDERGRUPPE,
                new LicitationsSearchForm.ItemList());
        mUndergruppeField.setVisibility(View.GONE);
        // Every main group selection refills or hides the sub group field.
        mHovedgruppeField.setOnItemSelectListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateUndergruppe();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sorted by key, so the fields keep one order.
        for (Map.Entry<String, LicitationsSearchForm.ItemList> entry : new TreeMap<>(mSearchForm.getOtherField()).entrySet()) {
            // The key is both label and parameter, e.g. key "region" gives the label "Region" and
            // sends "region".
            addField(StringUtils.capitalize(entry.getKey()), entry.getKey(), entry.getValue());
        }
    }

    /**
     * Appends a select field to the container and returns it, so callers can keep a reference.
     */
    private LicitationsSelectField addField(String label, String param, LicitationsSearchForm.ItemList items) {
        LicitationsSelectField field = new LicitationsSelectField(getActivity());
        field.setLabel(label);
        field.setValues(items);
        field.setSearchFieldId(param);
        mFieldsView.addView(field);
        return field;
    }

    /**
     * Sub groups are keyed by the id of their main group; a main group without any hides the field.
     */
    private void updateUndergruppe() {
        LicitationsSearchForm.Item selected = mHovedgruppeField.getSelectedValue();
        // A null selection or an id missing from the sub group map both give null, which hides the
        // field.
        LicitationsSearchForm.ItemList items = selected != null ? mSearchForm.getUndergruppe().get(selected.id) : null;
        if (items != null) {
            mUndergruppeField.setValues(items);
            mUndergruppeField.setVisibility(View.VISIBLE);
        } else {
            // Cleared as well as hidden, so no earlier sub group list stays behind the field.
            mUndergruppeField.setValues(new LicitationsSearchForm.ItemList());
            mUndergruppeField.setVisibility(View.GONE);
        }
    }

    private void search() {
        Bundle params = new Bundle();
        for (int i = 0, count = mFieldsView.getChildCount(); i < count; i++) {
            // initForm only ever adds LicitationsSelectField children, so every child can be cast.
            LicitationsSelectField field = (LicitationsSelectField) mFieldsView.getChildAt(i);
            LicitationsSearchForm.Item selected = field.getSelectedValue();
            // A hidden sub group field is skipped even if it still has a selection, and an item
            // with an empty id, the blank first entry, sends nothing.
            if (field.getVisibility() == View.VISIBLE && selected != null && !TextUtils.isEmpty(selected.id)) {
                params.putString(field.getSearchFieldId(), selected.id);
            }
        }
        // An empty Bundle still opens the results screen.
        LicitationsSearchResultActivity.openActivity(getActivity(), params);
    }
}
