/*
 * Connects the fragment's view fields to the views of its inflated layout, and clears them again.
 * bind looks up each id through the finder, casts the view to the field's type and stores it on
 * the target. Ids fetched with findRequiredView must exist in the layout. The quote, facts, audio
 * and navigation views are fetched as optional and may be left null. bind must run after the
 * layout is inflated, and unbind nulls the same fields once the view is torn down.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.PlayerView;

public class NewsDetailsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.maskinstationer.NewsDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused for each lookup. Each description string names the field,
    // and for tv_author also the method, so a failed binding can report which one broke.
    View view;
    view = finder.findRequiredView(source, R.id.vp_image_gallery, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.vp_image_gallery, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorView' and method 'openStationDetails'");
    target.mAuthorView = finder.castView(view, R.id.tv_author, "field 'mAuthorView'");
    // tv_author is both a bound field and the click target for openStationDetails; the debouncing
    // listener ignores repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openStationDetails();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_news_body, "field 'mNewsBodyView'");
    target.mNewsBodyView = finder.castView(view, R.id.tv_news_body, "field 'mNewsBodyView'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    target.mRelatedArticlesContainer = finder.castView(view, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    target.mRelatedArticlesWrapper = finder.castView(view, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.indicator, "field 'mPageIndicator'");
    // Optional lookups pass null as the description because a missing id yields null rather than
    // an error. mQuoteContainer and mFactsContainer need no cast because they are typed as plain
    // View.
    view = finder.findOptionalView(source, R.id.fl_quote_container, null);
    target.mQuoteContainer = view;
    view = finder.findOptionalView(source, R.id.ll_facts_container, null);
    target.mFactsContainer = view;
    view = finder.findOptionalView(source, R.id.audio_panel, null);
    target.mPlayerView = finder.castView(view, R.id.audio_panel, "field 'mPlayerView'");
    view = finder.findOptionalView(source, R.id.navigation_panel, null);
    target.mNavigationPanel = finder.castView(view, R.id.navigation_panel, "field 'mNavigationPanel'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.wv_advertising, "field 'mBannerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the thirteen fields that bind assigned. The click listener attached in bind
    // stays on the tv_author view itself.
    target.mImageGallery = null;
    target.mDateView = null;
    target.mTitleView = null;
    target.mAuthorView = null;
    target.mNewsBodyView = null;
    target.mRelatedArticlesContainer = null;
    target.mRelatedArticlesWrapper = null;
    target.mPageIndicator = null;
    target.mQuoteContainer = null;
    target.mFactsContainer = null;
    target.mPlayerView = null;
    target.mNavigationPanel = null;
    target.mBannerView = null;
  }
}
