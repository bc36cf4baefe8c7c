/*
 * Binds three views of MainActivity's layout to its fields and clears them again. bind looks up
 * each id in the source through the finder as a required view, then casts it to the field's type;
 * the quoted field name is passed along for the finder's error text. unbind sets the same three
 * fields to null.
 */
package dk.cydatix.mbo.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.content_view_pager, "field 'mContentViewPager'");
    target.mContentViewPager = finder.castView(view, R.id.content_view_pager, "field 'mContentViewPager'");
    view = finder.findRequiredView(source, R.id.app_menu, "field 'mAppMenuList'");
    target.mAppMenuList = finder.castView(view, R.id.app_menu, "field 'mAppMenuList'");
  }

  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mContentViewPager = null;
    target.mAppMenuList = null;
  }
}
