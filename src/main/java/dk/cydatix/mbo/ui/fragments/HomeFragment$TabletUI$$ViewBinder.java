/*
 * Binds the five tablet home containers of HomeFragment.TabletUI by id from the source view and
 * clears them again on unbind. The tablet layout shares the popular, events, staff and featured
 * machinery ids with the phone layout, but it has one breaking news wrapper.
 */
package dk.cydatix.mbo.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class HomeFragment$TabletUI$$ViewBinder<T extends HomeFragment.TabletUI> implements ButterKnife.ViewBinder<T> {
  /**
   * All five views are required, so a missing id fails here and not later inside TabletUI.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_breaking_news, "field 'mBreakingNewsWrapper'");
    target.mBreakingNewsWrapper = finder.castView(view, R.id.ll_breaking_news, "field 'mBreakingNewsWrapper'");
    view = finder.findRequiredView(source, R.id.ll_popular_news, "field 'mPopularNewsWrapper'");
    target.mPopularNewsWrapper = finder.castView(view, R.id.ll_popular_news, "field 'mPopularNewsWrapper'");
    view = finder.findRequiredView(source, R.id.ll_events, "field 'mEventsLayout'");
    target.mEventsLayout = finder.castView(view, R.id.ll_events, "field 'mEventsLayout'");
    view = finder.findRequiredView(source, R.id.ll_staffs, "field 'mStaffLayout'");
    target.mStaffLayout = finder.castView(view, R.id.ll_staffs, "field 'mStaffLayout'");
    view = finder.findRequiredView(source, R.id.ll_featured_machinery, "field 'mFeaturedMachineryLayout'");
    target.mFeaturedMachineryLayout = finder.castView(view, R.id.ll_featured_machinery, "field 'mFeaturedMachineryLayout'");
  }

  /**
   * TabletUI's clear methods check these fields for null, so they do nothing after this has run.
   */
  @Override public void unbind(T target) {
    target.mBreakingNewsWrapper = null;
    target.mPopularNewsWrapper = null;
    target.mEventsLayout = null;
    target.mStaffLayout = null;
    target.mFeaturedMachineryLayout = null;
  }
}
