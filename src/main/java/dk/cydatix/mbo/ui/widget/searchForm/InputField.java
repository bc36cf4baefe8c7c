/*
 * Lays out a label and an editable text box side by side, vertically centred, with a minimum
 * height and side padding from dimension resources. Callers write and read the box's text with
 * setValue and getValue and tag the field with a search field id, which is only stored and
 * returned.
 */
package dk.cydatix.mbo.ui.widget.searchForm;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class InputField extends LinearLayout {

    @Bind(R.id.inputField_label)
    TextView mLabelView;
    @Bind(R.id.inputField_value)
    EditText mValueView;

    private String mSearchFieldId;

    public InputField(Context context) {
        super(context);
        init();
    }

    public InputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public InputField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout must be inflated into this before ButterKnife.bind can find the label and
        // value views among the children.
        inflate(getContext(), R.layout.view_input_field, this);

        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.default_field_height));

        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.view_margin);
        setPadding(paddingLeftRight, getPaddingTop(), paddingLeftRight, getPaddingBottom());
    }

    public void setLabelText(String label) {
        mLabelView.setText(label);
    }

    public void setValue(String values) {
        mValueView.setText(values);
    }

    public String getValue() {
        // Copies the current text into a String, so later edits in the box do not change the
        // returned value.
        return mValueView.getText().toString();
    }

    public String getSearchFieldId() {
        return mSearchFieldId;
    }

    public void setSearchFieldId(String searchFieldId) {
        mSearchFieldId = searchFieldId;
    }
}
