/*
 * Binds the search-result list fragment. It runs the parent binder first, then reads the add and
 * delete swipe-button colors and the compare-button width in pixels from the context's resources
 * into the fragment's fields.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.res.Resources;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachinerySearchResultListFragment$$ViewBinder<T extends MachinerySearchResultListFragment>
    extends MachineryAbstractListFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The parent binder sets the inherited list fields before this binder adds its own values.
    super.bind(finder, target, source);

    Resources res = finder.getContext(source).getResources();
    target.addButtonBackgroundColor = res.getColor(R.color.add_button_red);
    target.deleteButtonBackgroundColor = res.getColor(R.color.delete_button_red);
    target.compareButtonSize = res.getDimensionPixelSize(R.dimen.machinery_compare_button_size);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
