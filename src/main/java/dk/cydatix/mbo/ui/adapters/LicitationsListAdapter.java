/*
 * Fills list rows from a cursor of licitations whose "data" column holds a JSON array of DataInfo
 * entries, which bindView decodes with Gson and spreads over two fixed label/value pairs and a
 * table of extra rows. Entries with id "hovedgruppe" or "byggeart" go to the fixed fields with
 * HTML stripped from their values, and every other entry becomes an inflated label/value row in
 * the DotedTableLayout. newView stores a ViewHolder in the view's tag, which bindView reads back.
 * The favorite button's text depends on whether the saved-licitations content provider holds the
 * row's sag_id.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.widget.DotedTableLayout;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;

public class LicitationsListAdapter extends EndlessCursorBaseAdapter {

	private final Gson mGson;

	public LicitationsListAdapter(Context context, Cursor c) {
		super(context, c);
		mGson = new Gson();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.adapter_licitations_list, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String data = DatabaseUtils.getString("data", cursor);
		String sagID = DatabaseUtils.getString("sag_id", cursor);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Recycled views still show the previous row's content, so the table is emptied and the
		// fixed texts are cleared first; a row whose data lacks hovedgruppe or byggeart then shows
		// those fields blank.
		holder.mDataTable.removeAllViews();
		holder.mHovedGruppeLabel.setText(null);
		holder.mHovedGruppeValue.setText(null);
		holder.mByggeartLabel.setText(null);
		holder.mByggeartValue.setText(null);
		DataInfo dataInfo;
		if (!TextUtils.isEmpty(data)) {
			ArrayList<DataInfo> infos = mGson.fromJson(data, GsonUtils.DATA_INFO_TYPES);

			for (int i = 0; i < infos.size(); i++) {
				dataInfo = infos.get(i);
				// Ids are matched exactly and case-sensitively; if several entries share a fixed
				// id, the last one overwrites the earlier ones.
				if (dataInfo.getId().equals("hovedgruppe")) {
					holder.mHovedGruppeLabel.setText(dataInfo.getName());
					holder.mHovedGruppeValue.setText(Utils.clearHtml(dataInfo.getValue()));
				} else if (dataInfo.getId().equals("byggeart")) {
					holder.mByggeartLabel.setText(dataInfo.getName());
					holder.mByggeartValue.setText(Utils.clearHtml(dataInfo.getValue()));
				} else {
					// Inflated against the table for its layout params but not attached here,
					// because addView below attaches it; unlike the fixed fields, these values are
					// shown without clearHtml.
					View v = mInflater.inflate(R.layout.adapter_licitations_list_item, holder.mDataTable, false);

					TextView label = ButterKnife.findById(v, R.id.label);
					TextView value = ButterKnife.findById(v, R.id.value);
					label.setText(dataInfo.getName());
					value.setText(dataInfo.getValue());
					holder.mDataTable.addView(v);
				}

			}

		}
		// The saved state is read through a ContentResolver query on every bind, on the thread
		// that binds the row.
		int textId = isLicitationsSaved(sagID) ? R.string.licitations_delete : R.string.licitations_add;
		holder.mAddToFavoriteBtn.setText(textId);

	}

	/**
	 * Returns true when at least one saved-licitations row matches sagId, and false for a null or
	 * empty cursor; the finally block closes the cursor on both return paths.
	 */
	private boolean isLicitationsSaved(String sagId) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(DataContract.SavedLicitations.CONTENT_URI, null, "sag_id = ? ", new String[] { sagId },
			                                             null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Holds the row's views, bound once in the constructor so that each bindView reuses them
	 * instead of searching the layout again.
	 */
	static class ViewHolder {

		@Bind(R.id.hovedgruppe_label)
		TextView mHovedGruppeLabel;
		@Bind(R.id.hovedgruppe_value)
		TextView mHovedGruppeValue;
		@Bind(R.id.byggeart_label)
		TextView mByggeartLabel;
		@Bind(R.id.byggeart_value)
		TextView mByggeartValue;
		@Bind(R.id.data_table)
		DotedTableLayout mDataTable;
		@Bind(R.id.addToFavorite)
		Button mAddToFavoriteBtn;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
