/*
 * Shows a label next to a Spinner of PredefinedValues and reports the chosen value. setValues
 * installs a PredefinedValuesAdapter over the list and preselects the first entry marked default;
 * getSelectedValue maps the Spinner's position back to the entry at that index of the same list.
 * Item selections go through a fixed inner listener to the outer listener set by
 * setOnItemSelectListener, which may be null or replaced at any time.
 */
package dk.cydatix.mbo.ui.widget.searchForm;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.PredefinedValues;
import dk.cydatix.mbo.ui.adapters.PredefinedValuesAdapter;

import java.util.ArrayList;

public class SelectField extends RelativeLayout {

    @Bind(R.id.selectField_label)
    TextView mLabelView;
    @Bind(R.id.selectField_value)
    Spinner mValueView;

    @Nullable
    private ArrayList<PredefinedValues> mValues;
    @Nullable
    private OnItemSelectedListener mListener;

    private String mSearchFieldId;

    private OnItemSelectedListener mInnerListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only onItemSelected is forwarded, and only while an outer listener is set;
            // onNothingSelected stops here.
            if(mListener != null) {
                mListener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public SelectField(Context context) {
        super(context);
        init();
    }

    public SelectField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public SelectField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_select_field, this);

        ButterKnife.bind(this);

        setVerticalGravity(Gravity.FILL_VERTICAL);

        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.view_margin);
        setPadding(paddingLeftRight, getPaddingTop(), paddingLeftRight, getPaddingBottom());

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.default_field_height));

        mValueView.setOnItemSelectedListener(mInnerListener);
    }

    public void setLabel(String label) {
        mLabelView.setText(label);
    }

    public void setValues(@NonNull ArrayList<PredefinedValues> values) {
        mValues = values;
        mValueView.setAdapter(new PredefinedValuesAdapter(getContext(), mValues));
        // Cleared first so no position from an earlier list is kept when the new list has no
        // default.
        mValueView.setSelection(AdapterView.INVALID_POSITION);
        // The first default wins and break skips the rest; e.g. defaults at indexes 1 and 2 select
        // index 1. With no default, only the INVALID_POSITION request above stands.
        for(int i = 0, size = values.size(); i < size; i++) {
            if(values.get(i).isDefault()) {
                mValueView.setSelection(i);
                break;
            }
        }
    }

    @Nullable
    public PredefinedValues getSelectedValue() {
        int selectedPosition = mValueView.getSelectedItemPosition();
        // Relies on the same index mapping as setValues: adapter rows must follow mValues order.
        // Null for INVALID_POSITION or before setValues has been called.
        return (selectedPosition != AdapterView.INVALID_POSITION && mValues != null) ? mValues.get(selectedPosition) : null;
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public String getSearchFieldId() {
        return mSearchFieldId;
    }

    public void setSearchFieldId(String searchFieldId) {
        mSearchFieldId = searchFieldId;
    }
}
