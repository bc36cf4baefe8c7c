/*
 * Builds the app's range-selection and error dialogs from string-array resources and the given
 * callbacks. The range dialogs are shown at once under fixed fragment tags. The error dialog is
 * only returned, and the caller must show it.
 */
package dk.cydatix.mbo.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.dialogs.RangeSelectDialog;

public final class DialogManager {

    private DialogManager() {
    }

    public static void showEstatePriceDialog(Context ctx, FragmentManager fm, RangeSelectDialog.RangeSelectionListener listener) {
        String[] values = ctx.getResources().getStringArray(R.array.estate_array_price);
        // The same array is passed as both the start values and the end values, so both sides
        // offer the same price list.
        RangeSelectDialog dialog = RangeSelectDialog.newInstance(values, values);
        dialog.setSelectionListener(listener);
        // The fragment tag lets this dialog be found again in the FragmentManager.
        dialog.show(fm, "price-dialog");
    }

    public static void showYearDialog(Context context, FragmentManager fm, RangeSelectDialog.RangeSelectionListener listener) {
        String[] startValue = context.getResources().getStringArray(R.array.years);
        String[] endValue = new String[startValue.length];

        // Gives the dialog two separate arrays with the same entries for start and end, whereas
        // the price dialog shares one array for both.
        System.arraycopy(startValue, 0, endValue, 0, startValue.length);

        RangeSelectDialog dialog = RangeSelectDialog.newInstance(startValue, endValue);
        dialog.setSelectionListener(listener);
        dialog.show(fm, "year-dialog");
    }

    public static AlertDialog createErrorDialog(@NonNull Context context, @Nullable String errorTitle, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A title is set only when one is given; null and "" both leave the dialog without a
        // title.
        if (!TextUtils.isEmpty(errorTitle)) {
            builder.setTitle(errorTitle);
        }

        builder.setMessage(errorMessage);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The OK button only closes the dialog; no callback reaches the caller.
                dialog.dismiss();
            }
        });

        // Returned unshown; the caller decides when to call show().
        return builder.create();
    }

}
