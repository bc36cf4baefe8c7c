/*
 * Shows a cancellable, untitled alert that asks the user to fetch another app. Its buttons either
 * open that app's store page or simply dismiss. show raises a static flag before displaying the
 * dialog, and isDialogShownOnce reports it, so callers can tell whether the dialog has been shown
 * during the current process.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import dk.cydatix.mbo.utils.UIUtils;

public class InstallDagensByggeriDialog extends BaseDialogFragment {
	private static final String TAG = InstallDagensByggeriDialog.class.getSimpleName();
	/**
	 * Static, so all instances share it and it starts false again only when the process restarts;
	 * nothing here sets it back.
	 */
	private static boolean sIsDialogShownOnce = false;

	public InstallDagensByggeriDialog() {
	}

	public static void show(FragmentActivity activity) {
		sIsDialogShownOnce = true;
		InstallDagensByggeriDialog dialog = new InstallDagensByggeriDialog();
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}

	public static boolean isDialogShownOnce() {
		return sIsDialogShownOnce;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage("Byggetekniks app udgår snart og erstattes af Dagens Byggeri. Vil du hente Dagens Byggeri nu?")
				.setPositiveButton("Hent nu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
                         /* User clicked OK: open the store page of the app */
						UIUtils.openGooglePlay(getActivity(), "dk.dagensbyggeri.mbo");
						dialog.dismiss();
					}
				})
				.setNegativeButton("Annuller", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
                            /* User clicked Cancel */
						dialog.dismiss();
					}
				})
				.create();

		return dialog;
	}
}
