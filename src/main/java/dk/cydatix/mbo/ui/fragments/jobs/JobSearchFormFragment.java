/*
 * Loads the job search form from the server through its own SpiceManager bound to JobService,
 * which getSpiceManager returns so every request of this fragment goes through it. The field array
 * is kept on the instance so a recreated view rebuilds widgets without another request. initForm
 * builds one widget per field in server order, with getValues giving select and autocomplete
 * fields their options, and search reads the widgets back in order into a Bundle of field id to
 * value for the results screen.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.PredefinedValues;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.network.JobService;
import dk.cydatix.mbo.network.requests.GetJobSearchForm;
import dk.cydatix.mbo.ui.activity.jobs.JobsSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.searchForm.AutoCompleteField;
import dk.cydatix.mbo.ui.widget.searchForm.InputField;
import dk.cydatix.mbo.ui.widget.searchForm.SelectField;

import java.util.ArrayList;

/**
 * Job search form. The fields come from the server (GetJobSearchForm) and are built by their type:
 * "select" gives a SelectField, "autocomplete" an AutoCompleteField, any other type an InputField.
 * Search opens JobsSearchResultActivity with field id -> chosen value; blank fields are left out.
 */
public class JobSearchFormFragment extends BaseProgressFragment {

    private static final String TYPE_SELECT = "select";
    private static final String TYPE_AUTOCOMPLETE = "autocomplete";

    /**
     * One manager per fragment instance, bound to the job service.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(JobService.class);
    private LinearLayout mFieldsView;
    /**
     * Kept while the fragment lives, so a recreated view builds the form without a new request.
     */
    private SearchField[] mSearchFields;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_job_search_form);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFieldsView = (LinearLayout) view.findViewById(R.id.search_fields);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        if (mSearchFields != null) {
            initForm();
        } else {
            loadForm();
        }
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        // Overriding here routes the base class and loadForm through the job service manager.
        return mSpiceManager;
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
        // The form arrives as an array of search fields.
        getSpiceManager().execute(new GetJobSearchForm(), new RequestListener<SearchField[]>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onRequestSuccess(SearchField[] searchFields) {
                // Kept even when the fragment is not added, so a later view uses it.
                mSearchFields = searchFields;
                if (isAdded() && mFieldsView != null) {
                    initForm();
                    // initForm does not switch views itself, so the loaded path shows the content
                    // here.
                    showContent();
                }
            }
        });
    }

    private void initForm() {
        mFieldsView.removeAllViews();
        // A null answer leaves an empty container.
        if (mSearchFields == null) {
            return;
        }
        for (SearchField field : mSearchFields) {
            if (TYPE_SELECT.equalsIgnoreCase(field.getType())) {
                SelectField selectField = new SelectField(getActivity());
                selectField.setLabel(field.getLabel());
                selectField.setValues(getValues(field));
                selectField.setSearchFieldId(field.getId());
                mFieldsView.addView(selectField);
            } else if (TYPE_AUTOCOMPLETE.equalsIgnoreCase(field.getType())) {
                AutoCompleteField autoCompleteField = new AutoCompleteField(getActivity());
                autoCompleteField.setLabel(field.getLabel());
                // Autocomplete fields get the same option list as select fields.
                autoCompleteField.setValues(getValues(field));
                autoCompleteField.setSearchFieldId(field.getId());
                mFieldsView.addView(autoCompleteField);
            } else {
                InputField inputField = new InputField(getActivity());
                inputField.setLabelText(field.getLabel());
                inputField.setSearchFieldId(field.getId());
                mFieldsView.addView(inputField);
            }
        }
    }

    /**
     * The server sends the options as a list or as one object.
     */
    @NonNull
    private static ArrayList<PredefinedValues> getValues(SearchField field) {
        // A list of options wins over a single option; a field with neither gets an empty list,
        // e.g. one predefined object becomes a list of one.
        ArrayList<PredefinedValues> values = new ArrayList<>();
        if (field.getPredefinedValues() != null) {
            values.addAll(field.getPredefinedValues());
        } else if (field.getPredefinedValue() != null) {
            values.add(field.getPredefinedValue());
        }
        return values;
    }

    private void search() {
        Bundle params = new Bundle();
        for (int i = 0, count = mFieldsView.getChildCount(); i < count; i++) {
            View child = mFieldsView.getChildAt(i);
            String fieldId = null;
            String value = null;
            if (child instanceof SelectField) {
                PredefinedValues selected = ((SelectField) child).getSelectedValue();
                fieldId = ((SelectField) child).getSearchFieldId();
                value = selected != null ? selected.getId() : null;
            } else if (child instanceof AutoCompleteField) {
                // An autocomplete field yields a chosen option, whose id is sent, not the typed
                // text.
                PredefinedValues selected = ((AutoCompleteField) child).getValue();
                fieldId = ((AutoCompleteField) child).getSearchFieldId();
                value = selected != null ? selected.getId() : null;
            } else if (child instanceof InputField) {
                fieldId = ((InputField) child).getSearchFieldId();
                // Trimmed, so whitespace-only input is left out.
                value = ((InputField) child).getValue().trim();
            }
            if (!TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(value)) {
                // A later field with the same id overwrites the earlier one in the Bundle.
                params.putString(fieldId, value);
            }
        }
        // An empty Bundle still opens the results screen.
        JobsSearchResultActivity.openActivity(getActivity(), params);
    }
}
