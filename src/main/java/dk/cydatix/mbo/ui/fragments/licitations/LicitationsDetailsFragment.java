/*
 * Shows one licitation as a label-value table. The licitation is rebuilt from the fragment's
 * arguments, and onViewCreated adds one inflated row per data entry, in the order getData returns
 * them, to the bound table.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.licitations.Licitation;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.ui.widget.DotedTableLayout;
import dk.cydatix.mbo.utils.Utils;

public class LicitationsDetailsFragment extends BaseFragment {

    @Bind(R.id.data_table)
    DotedTableLayout mDataTable;

    public LicitationsDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_licitations_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Arguments must hold the bundle that Licitation.initFromCursorBundle expects; the
        // fragment has no other data source.
        Licitation licitation = getLicitations();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (DataInfo info : licitation.getData()) {
            String label = info.getName();
            String value;
            // These fields come with HTML markup
            if (info.getId().equals("hovedgruppe") || info.getId().equals("byggeart"))  {
                value = Utils.clearHtml(info.getValue());
            } else {
                value = info.getValue();
            }
            // Inflated with the table as parent but not attached, so the row gets the table's
            // layout params and is added only once, by addView.
            View row = inflater.inflate(R.layout.adapter_licitations_list_item, mDataTable, false);
            ((TextView) ButterKnife.findById(row, R.id.label)).setText(label);
            ((TextView) ButterKnife.findById(row, R.id.value)).setText(value);
            mDataTable.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private Licitation getLicitations() {
        // A fresh empty licitation is filled from the arguments on each call, so every view
        // creation rebuilds it.
        Licitation licitations = new Licitation();
        licitations.initFromCursorBundle(getArguments());
        return licitations;
    }
}
