/*
 * Empty DialogFragment subclass serving as a common base type for dialogs.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
