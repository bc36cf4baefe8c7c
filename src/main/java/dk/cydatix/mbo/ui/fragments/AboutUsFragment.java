/*
 * Shows the about page as a list. The texts of the about_us_items string array are put in an
 * AboutUsAdapter, and an analytics event is logged each time the page becomes visible to the user.
 */
package dk.cydatix.mbo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.adapters.AboutUsAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * About page of the drawer: the texts of R.array.about_us_items, one row each.
 */
public class AboutUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = ButterKnife.findById(view, R.id.list);
        // The array is copied into a resizable ArrayList, unlike the fixed-size view that
        // Arrays.asList returns.
        listView.setAdapter(new AboutUsAdapter(getActivity(),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.about_us_items)))));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint is called, for example, as pages in a pager come into and out of
        // view. Only a change to visible is logged, and each such change logs once.
        if (isVisibleToUser)
            AnalyticsUtils.openAboutUs(getActivity());
    }
}
