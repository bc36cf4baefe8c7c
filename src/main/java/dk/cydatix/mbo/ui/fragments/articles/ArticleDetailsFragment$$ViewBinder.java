/*
 * Connects ArticleDetailsFragment's annotated fields and click handlers to the views of its
 * inflated layout. bind looks up each id under the source, casts the view to the field's type,
 * stores it, and attaches debounced click listeners that call the fragment's handler methods.
 * Required lookups throw when the layout lacks the id. Optional lookups leave the field null,
 * which is why the fragment null-checks those fields. ButterKnife.bind(this, view) in the
 * fragment's onViewCreated reaches bind, and ButterKnife.unbind in onDestroyView reaches unbind.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class ArticleDetailsFragment$$ViewBinder<T extends ArticleDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, when the id is missing. So every layout
    // variant must contain the gallery, date, title, author, body, both related-article layouts
    // and the indicator.
    view = finder.findRequiredView(source, R.id.vp_image_gallery, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.vp_image_gallery, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    // An optional lookup passes null as its description. If the layout has no tv_teaser, view is
    // null and the cast stores null in mTeaserView.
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
    view = finder.findOptionalView(source, R.id.open_video_top, null);
    target.mOpenVideoTop = finder.castView(view, R.id.open_video_top, "field 'mOpenVideoTop'");
    // The listener is attached only when the optional view exists. Both the top and the bottom
    // video buttons route to openVideo, which then checks that the article has a powergear.
    if (view != null) {
      // ButterKnife's debouncing listener drops a click that follows too closely on a previous
      // one, so a quick double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openVideo();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.open_video_bottom, null);
    target.mOpenVideoBottom = finder.castView(view, R.id.open_video_bottom, "field 'mOpenVideoBottom'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openVideo();
        }
      });
    }
    // A field declared as a plain View needs no cast, so the looked-up view is stored directly. It
    // is null when the layout lacks it.
    target.mQuoteContainer = finder.findOptionalView(source, R.id.fl_quote_container, null);
    view = finder.findOptionalView(source, R.id.tv_news_quote_body, null);
    target.mQuoteBody = finder.castView(view, R.id.tv_news_quote_body, "field 'mQuoteBody'");
    view = finder.findOptionalView(source, R.id.tv_news_quote_author, null);
    target.mQuoteAuthor = finder.castView(view, R.id.tv_news_quote_author, "field 'mQuoteAuthor'");
    target.mFactsContainer = finder.findOptionalView(source, R.id.ll_facts_container, null);
    view = finder.findOptionalView(source, R.id.tv_news_fact_title, null);
    target.mFactsTitle = finder.castView(view, R.id.tv_news_fact_title, "field 'mFactsTitle'");
    view = finder.findOptionalView(source, R.id.tv_news_fact_body, null);
    target.mFactsBody = finder.castView(view, R.id.tv_news_fact_body, "field 'mFactsBody'");
    view = finder.findOptionalView(source, R.id.audio_panel, null);
    target.mPlayerView = finder.castView(view, R.id.audio_panel, "field 'mPlayerView'");
    view = finder.findOptionalView(source, R.id.navigation_panel, null);
    target.mNavigationPanel = finder.castView(view, R.id.navigation_panel, "field 'mNavigationPanel'");
    view = finder.findOptionalView(source, R.id.sponsored_content, null);
    // The field is stored as well as given a listener. This lets the fragment show or hide the
    // sponsored banner, while taps go to openSponsoredContentUri.
    target.mSponsoredContentView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openSponsoredContentUri();
        }
      });
    }
    // The three navigation buttons get click listeners but no fields. PortraitMode finds them
    // again by id to hide the ones whose section has no content.
    view = finder.findOptionalView(source, R.id.move_to_fact, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scrollToFacts();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.move_to_quote, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scrollToQuotes();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.move_to_sound, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scrollToSounds();
        }
      });
    }
    // Unlike the optional views, this listener is attached without a null check. A layout without
    // tell_story has already made findRequiredView throw.
    view = finder.findRequiredView(source, R.id.tell_story, "method 'tellStory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tellStory();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared here. The click listeners stay on their views and
   * still hold the captured target.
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
    target.mOpenVideoTop = null;
    target.mOpenVideoBottom = null;
    target.mQuoteContainer = null;
    target.mQuoteBody = null;
    target.mQuoteAuthor = null;
    target.mFactsContainer = null;
    target.mFactsTitle = null;
    target.mFactsBody = null;
    target.mPlayerView = null;
    target.mNavigationPanel = null;
    target.mSponsoredContentView = null;
  }
}
