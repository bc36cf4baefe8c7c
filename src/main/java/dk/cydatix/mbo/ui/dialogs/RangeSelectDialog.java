/*
 * Dialog that lets the user pick a range on two wheels, one of minimum labels and one of maximum
 * labels, and hands the chosen labels to a listener on OK. The label arrays travel in the fragment
 * arguments, and each picker's value is an index into its array. Scroll listeners on the two
 * pickers keep the minimum index from ending above the maximum.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.NumberPicker;

public class RangeSelectDialog extends BaseDialogFragment {

	private static final String ARGS_MIN_VALUES = "args_min_values";
	private static final String ARGS_MAX_VALUES = "args_max_values";

	@Bind(R.id.number_picker_min)
	NumberPicker mMinPicker;
	@Bind(R.id.number_picker_max)
	NumberPicker mMaxPicker;

	private RangeSelectionListener mSelectionListener;

	/**
	 * Both arrays go into the arguments bundle, which the fragment keeps across recreation;
	 * getMinValues and getMaxValues read them back.
	 */
	public static RangeSelectDialog newInstance(String[] mins, String[] maxs) {
		RangeSelectDialog f = new RangeSelectDialog();

		Bundle args = new Bundle();
		args.putStringArray(ARGS_MIN_VALUES, mins);
		args.putStringArray(ARGS_MAX_VALUES, maxs);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ButterKnife.unbind(this);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated without a parent because AlertDialog hosts it through setView; binding fills
		// the picker fields before they are configured.
		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_range_select, null, false);
		ButterKnife.bind(this, v);

		final String[] minValues = getMinValues();
		mMinPicker.setMinValue(0);
		mMinPicker.setMaxValue(minValues.length - 1);

		final String[] maxValues = getMaxValues();
		mMaxPicker.setMinValue(0);
		mMaxPicker.setMaxValue(maxValues.length - 1);

		// Starts at the widest range: the first minimum label and the last maximum label, so five
		// labels give indices 0 and 4.
		mMinPicker.setDisplayedValues(minValues);
		mMinPicker.setValue(0);
		mMaxPicker.setDisplayedValues(maxValues);
		mMaxPicker.setValue(maxValues.length - 1);

		mMinPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				// Moving min to index 3 while max sits at 1 raises max to 3. The max picker's
				// listener mirrors this by pulling min down. Both checks run on scroll state
				// changes, not on every value change.
				if (view.getValue() > mMaxPicker.getValue()) {
					mMaxPicker.setValue(view.getValue());
				}
			}
		});

		mMaxPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				if (view.getValue() < mMinPicker.getValue()) {
					mMinPicker.setValue(view.getValue());
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Labels are read by index after dismiss; with no listener set, OK only closes the
				// dialog.
				if (mSelectionListener != null) {
					String minValue = minValues[mMinPicker.getValue()];
					String maxValue = maxValues[mMaxPicker.getValue()];
					mSelectionListener.rangeSelected(minValue, maxValue);
				}
			}
		});

		return builder.create();
	}

	private String[] getMinValues() {
		return getArguments().getStringArray(ARGS_MIN_VALUES);
	}

	private String[] getMaxValues() {
		return getArguments().getStringArray(ARGS_MAX_VALUES);
	}

	public void setSelectionListener(RangeSelectionListener selectionListener) {
		mSelectionListener = selectionListener;
	}

	public interface RangeSelectionListener {
		void rangeSelected(String min, String max);
	}
}
