/*
 * Shows a label next to a Spinner of LicitationsSearchForm items and reports the chosen item.
 * setValues installs a LicitationsItemListAdapter over the list and selects the first row;
 * getSelectedValue turns the Spinner's position back into the item at that index of the same list.
 * Selection changes reach the caller through an inner listener that forwards to whichever listener
 * was last set, so the outer listener can be set, replaced or cleared at any time after
 * construction.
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
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.ui.adapters.LicitationsItemListAdapter;

public class LicitationsSelectField extends RelativeLayout {

    @Bind(R.id.selectField_label)
    TextView mLabelView;
    @Bind(R.id.selectField_value)
    Spinner mValueView;

    @Nullable
    private LicitationsSearchForm.ItemList mValues;
    @Nullable
    private OnItemSelectedListener mListener;

    private String mSearchFieldId;

    /**
     * Forwards onItemSelected only while an outer listener is set; onNothingSelected is swallowed
     * and never reaches the caller.
     */
    private OnItemSelectedListener mInnerListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(mListener != null) {
                mListener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public LicitationsSelectField(Context context) {
        super(context);
        init();
    }

    public LicitationsSelectField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public LicitationsSelectField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_select_field, this);

        ButterKnife.bind(this);

        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.default_field_height));

        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.view_margin);
        setPadding(paddingLeftRight, getPaddingTop(), paddingLeftRight, getPaddingBottom());

        // Attached once here so the Spinner's own listener never changes; setOnItemSelectListener
        // only swaps mListener.
        mValueView.setOnItemSelectedListener(mInnerListener);
    }

    public void setLabel(String label) {
        mLabelView.setText(label);
    }

    public void setValues(@NonNull LicitationsSearchForm.ItemList values) {
        mValues = values;
        mValueView.setAdapter(new LicitationsItemListAdapter(getContext(), mValues));
        // Selects the first row on every call, so a new list never keeps the previous position.
        mValueView.setSelection(0);
    }

    @Nullable
    public LicitationsSearchForm.Item getSelectedValue() {
        int selectedPosition = mValueView.getSelectedItemPosition();
        // The position is used directly as an index into mValues, so the adapter's rows must
        // follow the list's order; e.g. position 2 returns mValues.get(2). Null when nothing is
        // selected or setValues was never called.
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
