/*
 * Looks up each view of a licitations list row by its id and stores it in the matching field of
 * the row's ViewHolder, and clears those fields again on unbind. bind has to run before the
 * holder's fields are read, and after unbind all six fields are null, so the holder no longer
 * references the row's views.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.DotedTableLayout;

public class LicitationsListAdapter$ViewHolder$$ViewBinder<T extends dk.cydatix.mbo.ui.adapters.LicitationsListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name
        // identifies the field in that error; castView then converts the found view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.hovedgruppe_label, "field 'mHovedGruppeLabel'");
        target.mHovedGruppeLabel = finder.castView(view, R.id.hovedgruppe_label, "field 'mHovedGruppeLabel'");
        view = finder.findRequiredView(source, R.id.hovedgruppe_value, "field 'mHovedGruppeValue'");
        target.mHovedGruppeValue = finder.castView(view, R.id.hovedgruppe_value, "field 'mHovedGruppeValue'");
        view = finder.findRequiredView(source, R.id.byggeart_label, "field 'mByggeartLabel'");
        target.mByggeartLabel = finder.castView(view, R.id.byggeart_label, "field 'mByggeartLabel'");
        view = finder.findRequiredView(source, R.id.byggeart_value, "field 'mByggeartValue'");
        target.mByggeartValue = finder.castView(view, R.id.byggeart_value, "field 'mByggeartValue'");
        view = finder.findRequiredView(source, R.id.data_table, "field 'mDataTable'");
        target.mDataTable = finder.castView(view, R.id.data_table, "field 'mDataTable'");
        view = finder.findRequiredView(source, R.id.addToFavorite, "field 'mAddToFavoriteBtn'");
        target.mAddToFavoriteBtn = finder.castView(view, R.id.addToFavorite, "field 'mAddToFavoriteBtn'");
    }

    @Override
    public void unbind(T target) {
        // Dropping each reference lets the views be collected even while the holder object itself
        // is still reachable.
        target.mHovedGruppeLabel = null;
        target.mHovedGruppeValue = null;
        target.mByggeartLabel = null;
        target.mByggeartValue = null;
        target.mDataTable = null;
        target.mAddToFavoriteBtn = null;
    }
}
