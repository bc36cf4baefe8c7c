/*
 * Pairs a label with a free-text field that suggests the texts of a PredefinedValues list as the
 * user types. setValues feeds the suggestions and keeps the list; getValue maps whatever text ends
 * up in the field back to the list entry with exactly that text. The search field id is only
 * stored and returned for the caller.
 */
package dk.cydatix.mbo.ui.widget.searchForm;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.PredefinedValues;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteField extends RelativeLayout {

    @Bind(R.id.autoCompleteLabel)
    TextView mLabelView;
    @Bind(R.id.autoCompleteValue)
    AutoCompleteTextView mValueView;

    @Nullable
    private ArrayList<PredefinedValues> mValues;

    private String mSearchFieldId;

    public AutoCompleteField(Context context) {
        super(context);
        init();
    }

    public AutoCompleteField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public AutoCompleteField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating into this must come before ButterKnife.bind, which looks up both views by id
        // among the children.
        inflate(getContext(), R.layout.view_auto_complete_field, this);

        ButterKnife.bind(this);

        setVerticalGravity(Gravity.FILL_VERTICAL);

        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.view_margin);
        // Only left and right padding are replaced by the view_margin dimension; top and bottom
        // keep any padding already set.
        setPadding(paddingLeftRight, getPaddingTop(), paddingLeftRight, getPaddingBottom());

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.default_field_height));
    }

    public void setLabel(String label) {
        mLabelView.setText(label);
    }

    /**
     * The suggestions are the values' texts in list order.
     */
    public void setValues(@NonNull ArrayList<PredefinedValues> values) {
        mValues = values;
        // The adapter gets its own list of texts, so later changes to the caller's list reach
        // getValue, which reads mValues, but not the suggestions.
        List<String> items = new ArrayList<>(values.size());
        for(PredefinedValues value : values) {
            items.add(value.getValue());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
        mValueView.setAdapter(adapter);
    }

    @Nullable
    public PredefinedValues getValue() {
        // The value whose text is in the field, picked or typed; null when none matches or
        // setValues was never called.
        final String text = mValueView.getText().toString();
        if (mValues != null) {
            for (PredefinedValues value : mValues) {
                // Exact, case-sensitive comparison, and the first entry in list order wins when
                // texts repeat; e.g. "Oats " with a trailing space matches no entry "Oats".
                if (text.equals(value.getValue())) {
                    return value;
                }
            }
        }
        return null;
    }

    public String getSearchFieldId() {
        return mSearchFieldId;
    }

    public void setSearchFieldId(String searchFieldId) {
        mSearchFieldId = searchFieldId;
    }
}
