/*
 * Loads the estate search form definition from the server and keeps it in mSearchForm, so a
 * recreated view rebuilds the fields without a new request. initForm turns each server field into
 * a widget in server order; the price range lives apart in two strings set only by the price
 * dialog. search walks the widgets in the fields container in order, reading each one's field id
 * and value into a map, adds the price pair when a range is set, and opens the results list with
 * an EstateSearchRequest built from that map.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.DialogManager;
import dk.cydatix.mbo.models.PredefinedValues;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.models.response.EstateSearchFormResponse;
import dk.cydatix.mbo.network.requests.EstateSearchFormRequest;
import dk.cydatix.mbo.network.requests.EstateSearchRequest;
import dk.cydatix.mbo.ui.activity.estates.EstateSearchListActivity;
import dk.cydatix.mbo.ui.dialogs.RangeSelectDialog;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.searchForm.InputField;
import dk.cydatix.mbo.ui.widget.searchForm.SelectField;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Estate search form. The fields come from the server (EstateSearchFormRequest): "select" gives a
 * SelectField, any other type an InputField. The price range is picked in the price dialog. Search
 * opens the results with field id -> chosen value; blank fields are left out.
 */
public class EstateSearchFormFragment extends BaseProgressFragment {

    /**
     * Compared ignoring case, so "SELECT" also makes a select field.
     */
    private static final String TYPE_SELECT = "select";
    /**
     * Price parameters sit next to the server field ids in the same map, added only when a range
     * was picked.
     */
    private static final String PARAM_PRICE_FROM = "price_from";
    private static final String PARAM_PRICE_TO = "price_to";

    private LinearLayout mFieldsView;
    private TextView mPriceView;
    /**
     * Survives view recreation while the fragment instance lives.
     */
    private EstateSearchFormResponse mSearchForm;
    /**
     * Null means no price filter; the dialog sets it together with mPriceTo.
     */
    private String mPriceFrom;
    private String mPriceTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_estate_search_form);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mFieldsView = ButterKnife.findById(view, R.id.search_fields);
        mPriceView = ButterKnife.findById(view, R.id.tv_price);
        mPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showEstatePriceDialog(getActivity(), getChildFragmentManager(),
                        new RangeSelectDialog.RangeSelectionListener() {
                            @Override
                            public void rangeSelected(String min, String max) {
                                mPriceFrom = min;
                                mPriceTo = max;
                                // Redraws the price label for the new range.
                                showPrice();
                            }
                        });
            }
        });
        ButterKnife.findById(view, R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Drawn before the form loads, so the price label is right even while progress shows.
        showPrice();
        if (mSearchForm != null) {
            initForm();
        } else {
            loadForm();
        }
    }

    @Override
    public void onRetryClick() {
        loadForm();
    }

    private void loadForm() {
        showProgress();
        getSpiceManager().execute(new EstateSearchFormRequest(), new RequestListener<EstateSearchFormResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onRequestSuccess(EstateSearchFormResponse response) {
                // Kept even when the fragment is not added, so the next view can build the form
                // from it.
                mSearchForm = response;
                // Without a view there is no container to fill yet.
                if (isAdded() && mFieldsView != null) {
                    initForm();
                }
            }
        });
    }

    private void initForm() {
        mFieldsView.removeAllViews();
        for (SearchField field : mSearchForm.getSearchFields()) {
            if (TYPE_SELECT.equalsIgnoreCase(field.getType())) {
                SelectField selectField = new SelectField(getActivity());
                selectField.setLabel(field.getLabel());
                // A select field without predefined values gets an empty list rather than null.
                selectField.setValues(field.getPredefinedValues() != null ? field.getPredefinedValues()
                        : new ArrayList<PredefinedValues>());
                selectField.setSearchFieldId(field.getId());
                mFieldsView.addView(selectField);
            } else {
                InputField inputField = new InputField(getActivity());
                inputField.setLabelText(field.getLabel());
                inputField.setSearchFieldId(field.getId());
                mFieldsView.addView(inputField);
            }
        }
        // The form is shown only once every field is in place.
        showContent();
    }

    private void showPrice() {
        NumberFormat format = NumberFormat.getInstance(Utils.DANISH_LOCALE);
        // With no range the label reads all prices; e.g. from "500000" to "2000000" both numbers
        // are grouped by the locale and put into the range string.
        mPriceView.setText(mPriceFrom == null ? getString(R.string.estate_price_all)
                : getString(R.string.estate_price_range, format.format(Long.parseLong(mPriceFrom)),
                format.format(Long.parseLong(mPriceTo))));
    }

    private void search() {
        HashMap<String, String> params = new HashMap<>();
        // Only select and input widgets give a field id; any other child leaves it null and is
        // skipped.
        for (int i = 0, count = mFieldsView.getChildCount(); i < count; i++) {
            View child = mFieldsView.getChildAt(i);
            String fieldId = null;
            String value = null;
            if (child instanceof SelectField) {
                PredefinedValues selected = ((SelectField) child).getSelectedValue();
                fieldId = ((SelectField) child).getSearchFieldId();
                // An unselected select field gives a null value and is left out.
                value = selected != null ? selected.getId() : null;
            } else if (child instanceof InputField) {
                fieldId = ((InputField) child).getSearchFieldId();
                // Trimmed, so input of only spaces counts as empty and is left out.
                value = ((InputField) child).getValue().trim();
            }
            if (!TextUtils.isEmpty(fieldId) && !TextUtils.isEmpty(value)) {
                // If two fields share an id, the later one overwrites the earlier.
                params.put(fieldId, value);
            }
        }
        // Both ends are added together, keyed by the fixed price parameter names.
        if (mPriceFrom != null) {
            params.put(PARAM_PRICE_FROM, mPriceFrom);
            params.put(PARAM_PRICE_TO, mPriceTo);
        }
        // The map goes to EstateSearchRequest; a map with no entries still opens a search.
        EstateSearchListActivity.openActivity(getActivity(), new EstateSearchRequest(params), ResultType.estate_search);
    }
}
