/*
 * Attaches a GroupHolder's header text and arrow image. bind looks up each required view by id and
 * casts it into its field. unbind clears both fields so the holder no longer references the views.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class TraktorTestsAdapter$GroupHolder$$ViewBinder<T extends TraktorTestsAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with a message that names the field.
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.tv_group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.iv_arrow, "field 'arrow'");
  }

  @Override public void unbind(T target) {
    target.groupName = null;
    target.arrow = null;
  }
}
