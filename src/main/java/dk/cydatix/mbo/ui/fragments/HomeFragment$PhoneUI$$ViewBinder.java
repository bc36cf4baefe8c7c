/*
 * Connects the phone home layout to the seven LinearLayout containers of HomeFragment.PhoneUI.
 * bind looks up each id in the source view through the ButterKnife finder and casts it to the
 * field's type, and unbind sets the same fields back to null.
 */
package dk.cydatix.mbo.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class HomeFragment$PhoneUI$$ViewBinder<T extends HomeFragment.PhoneUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout that lacks any of these ids makes findRequiredView
   * fail with the quoted field description rather than leave a null field. PhoneUI.onViewCreated
   * starts this binding before any loader result arrives.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_big_breaking_news, "field 'mBigBreakingNewsLayout'");
    target.mBigBreakingNewsLayout = finder.castView(view, R.id.ll_big_breaking_news, "field 'mBigBreakingNewsLayout'");
    view = finder.findRequiredView(source, R.id.ll_breaking_news_type_1, "field 'mBreakingNewsType1Layout'");
    target.mBreakingNewsType1Layout = finder.castView(view, R.id.ll_breaking_news_type_1, "field 'mBreakingNewsType1Layout'");
    view = finder.findRequiredView(source, R.id.ll_breaking_news_type_2, "field 'mBreakingNewsType2Layout'");
    target.mBreakingNewsType2Layout = finder.castView(view, R.id.ll_breaking_news_type_2, "field 'mBreakingNewsType2Layout'");
    view = finder.findRequiredView(source, R.id.ll_popular_news, "field 'mPopularNewsLayout'");
    target.mPopularNewsLayout = finder.castView(view, R.id.ll_popular_news, "field 'mPopularNewsLayout'");
    view = finder.findRequiredView(source, R.id.ll_events, "field 'mEventsLayout'");
    target.mEventsLayout = finder.castView(view, R.id.ll_events, "field 'mEventsLayout'");
    view = finder.findRequiredView(source, R.id.ll_staffs, "field 'mStaffLayout'");
    target.mStaffLayout = finder.castView(view, R.id.ll_staffs, "field 'mStaffLayout'");
    view = finder.findRequiredView(source, R.id.ll_featured_machinery, "field 'mFeaturedMachineryLayout'");
    target.mFeaturedMachineryLayout = finder.castView(view, R.id.ll_featured_machinery, "field 'mFeaturedMachineryLayout'");
  }

  /**
   * After this runs, the null checks in PhoneUI's clear methods skip these containers, so a late
   * loader reset does no work on the discarded hierarchy.
   */
  @Override public void unbind(T target) {
    target.mBigBreakingNewsLayout = null;
    target.mBreakingNewsType1Layout = null;
    target.mBreakingNewsType2Layout = null;
    target.mPopularNewsLayout = null;
    target.mEventsLayout = null;
    target.mStaffLayout = null;
    target.mFeaturedMachineryLayout = null;
  }
}
