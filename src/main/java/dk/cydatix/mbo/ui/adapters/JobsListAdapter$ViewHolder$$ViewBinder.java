/*
 * Finds the logo image, company name, job title and progress bar in a job row and stores them in
 * JobsListAdapter.ViewHolder. It clears them again on unbind. All four ids are required, so
 * binding throws if the row layout lacks one or holds a view of another type under it.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class JobsListAdapter$ViewHolder$$ViewBinder<T extends JobsListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
        target.image = finder.castView(view, R.id.iv_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.companyName, "field 'companyName'");
        target.companyName = finder.castView(view, R.id.companyName, "field 'companyName'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.companyName = null;
        target.title = null;
        target.progress = null;
    }
}
