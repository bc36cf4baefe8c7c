/*
 * Hosts a single EstateSearchResultListFragment for a paging request and result type taken from
 * the launching intent, after first deleting stored estates of that result type.
 */
package dk.cydatix.mbo.ui.activity.estates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.estates.EstateSearchResultListFragment;

public class EstateSearchListActivity extends BaseActivity {

	private static final String EXTRA_REQUEST = "extra_request";
	private static final String EXTRA_SELECTION_ARGS = "extra_selection_args";

	public static void openActivity(Context ctx, PagingRequest request, ResultType resultType) {
		Intent intent = new Intent(ctx, EstateSearchListActivity.class);
		intent.putExtra(EXTRA_REQUEST, request);
		// The result type travels as its enum name under the selection-args key, and getResultType
		// turns it back into the enum.
		intent.putExtra(EXTRA_SELECTION_ARGS, resultType.name());
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_holder);
		String[] selectionArgs = new String[]{getResultType().name()};
		// This delete runs on every creation, recreation after rotation included, so estates
		// stored for this result type are removed each time.
		getContentResolver().delete(DataContract.Estate.CONTENT_URI,
				"result_type = ? ", selectionArgs);
		// Only a fresh start adds the fragment; after recreation the fragment manager already
		// restores the one added before.
		if (savedInstanceState == null) {
			PagingRequest request = getIntent().getExtras().getParcelable(
					EXTRA_REQUEST);
			ResultType resultType = getResultType();
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			t.replace(
					R.id.fragment_container,
					EstateSearchResultListFragment.newInstance(request,
							resultType));
			t.commitAllowingStateLoss();
		}
	}

	private ResultType getResultType() {
		// valueOf throws if the extra is missing or is not the name of a ResultType constant.
		return ResultType.valueOf(getIntent().getStringExtra(
				EXTRA_SELECTION_ARGS));
	}

}
