/*
 * Connects the fragment's view fields and click handlers to the inflated layout by resource id.
 * bind looks up each view in the source, casts it to the field's declared type and stores it on
 * the target. Ids treated as required must exist, while optional ones may be absent and leave
 * their field null. Three optional navigation buttons, when present, get debounced click listeners
 * that call the fragment's scroll methods. unbind nulls every field bound here so the fragment
 * keeps no view references after its view is gone.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.PlayerView;

public class PowerGearVideoDetailsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.powergear.PowerGearVideoDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the fragment as target and its inflated root view as source; each lookup is
   * independent of the others.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the description string names the field, so a missing view reports which
    // binding failed instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.vp_image_gallery, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.vp_image_gallery, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    // Optional lookups pass no description. When the current layout lacks the id the result is
    // null and the field stays null, which is why the fragment null-checks these fields before
    // using them.
    view = finder.findOptionalView(source, R.id.tv_teaser, null);
    target.mTeaserView = finder.castView(view, R.id.tv_teaser, "field 'mTeaserView'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorView'");
    target.mAuthorView = finder.castView(view, R.id.tv_author, "field 'mAuthorView'");
    view = finder.findRequiredView(source, R.id.tv_news_body, "field 'mNewsBodyView'");
    target.mNewsBodyView = finder.castView(view, R.id.tv_news_body, "field 'mNewsBodyView'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    target.mRelatedArticlesContainer = finder.castView(view, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    target.mRelatedArticlesWrapper = finder.castView(view, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.indicator, "field 'mPageIndicator'");
    view = finder.findOptionalView(source, R.id.fl_quote_container, null);
    // Stored without a cast because the field is declared as a plain View.
    target.mQuoteContainer = view;
    view = finder.findOptionalView(source, R.id.tv_news_quote_body, null);
    target.mQuoteBody = finder.castView(view, R.id.tv_news_quote_body, "field 'mQuoteBody'");
    view = finder.findOptionalView(source, R.id.tv_news_quote_author, null);
    target.mQuoteAuthor = finder.castView(view, R.id.tv_news_quote_author, "field 'mQuoteAuthor'");
    view = finder.findOptionalView(source, R.id.ll_facts_container, null);
    target.mFactsContainer = view;
    view = finder.findOptionalView(source, R.id.tv_news_fact_title, null);
    target.mFactsTitle = finder.castView(view, R.id.tv_news_fact_title, "field 'mFactsTitle'");
    view = finder.findOptionalView(source, R.id.tv_news_fact_body, null);
    target.mFactsBody = finder.castView(view, R.id.tv_news_fact_body, "field 'mFactsBody'");
    view = finder.findOptionalView(source, R.id.audio_panel, null);
    target.mPlayerView = finder.castView(view, R.id.audio_panel, "field 'mPlayerView'");
    view = finder.findOptionalView(source, R.id.navigation_panel, null);
    target.mNavigationPanel = finder.castView(view, R.id.navigation_panel, "field 'mNavigationPanel'");
    view = finder.findOptionalView(source, R.id.scroll_view, null);
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findOptionalView(source, R.id.move_to_fact, null);
    // The listener is attached only if this layout contains the button, so layouts without a
    // navigation panel get no fact-scrolling handler.
    if (view != null) {
      // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
      // double tap triggers one scroll.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.scrollToFacts();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.move_to_quote, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.scrollToQuotes();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.move_to_sound, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.scrollToSounds();
          }
        });
    }
  }

  /**
   * Clears the same fields bind set, optional ones included; the click listeners set in bind stay
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mImageGallery = null;
    target.mDateView = null;
    target.mTitleView = null;
    target.mTeaserView = null;
    target.mAuthorView = null;
    target.mNewsBodyView = null;
    target.mRelatedArticlesContainer = null;
    target.mRelatedArticlesWrapper = null;
    target.mPageIndicator = null;
    target.mQuoteContainer = null;
    target.mQuoteBody = null;
    target.mQuoteAuthor = null;
    target.mFactsContainer = null;
    target.mFactsTitle = null;
    target.mFactsBody = null;
    target.mPlayerView = null;
    target.mNavigationPanel = null;
    target.mScrollView = null;
  }
}
