/*
 * Rating prompt whose three buttons record a vote state through VoteUtils and close the dialog;
 * only the five-star choice also opens the store page. onCreateView supplies the layout,
 * ButterKnife binds the click handlers in onViewCreated, and onDestroyView unbinds them.
 * Cancelling by back press or an outside touch records LATER, the same as choosing later.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.VoteUtils;

public class InviteVoteDialog extends BaseDialogFragment {
	private static final String TAG = InviteVoteDialog.class.getSimpleName();

	public InviteVoteDialog() {
	}

	public static void show(FragmentActivity activity) {
		InviteVoteDialog dialog = new InviteVoteDialog();
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_invite_vote, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ButterKnife.unbind(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The isAdded checks keep VoteUtils from receiving the null that getActivity returns once
		// the fragment is detached. dismiss still runs in each handler either way.
		if (isAdded()) {
			VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.LATER);
		}

		super.onCancel(dialog);

	}

	@OnClick(R.id.rate_five)
	void rateFive() {
		if (isAdded()) {
			UIUtils.openGooglePlay(getActivity());
			VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.RATE);
		}

		dismiss();
	}

	@OnClick(R.id.rate_later)
	void rateLater() {
		if (isAdded()) {
			VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.LATER);
		}

		dismiss();
	}

	@OnClick(R.id.rate_no_want)
	void notWant() {
		if (isAdded()) {
			VoteUtils.updateVoteState(getActivity(), VoteUtils.VoteState.NOT_WANT);
		}

		dismiss();
	}
}
