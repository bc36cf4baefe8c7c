/*
 * Attaches a fragment's layout views to its fields and wires their click handlers, using
 * ButterKnife's finder against a root view. `bind` visits each view id once, in a fixed order. Ids
 * looked up as required must exist or binding fails. Ids looked up as optional may be absent,
 * which leaves the field null and skips the listener. Every click listener is a debouncing one
 * that calls a package-visible method on the target fragment. `unbind` clears only the view
 * fields, so the target holds no views after it runs.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

/**
 * The bound type is generic so subclasses of the fragment can reuse this binder, since every field
 * and method it touches is reached through `T`.
 */
public class RelatedArticleDetailsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.articles.RelatedArticleDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * `source` is the root view that `finder` searches; one reused `view` local holds each lookup
   * before it is cast into the matching field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field when the id is missing, so every
    // layout used with this fragment needs this view.
    view = finder.findRequiredView(source, R.id.vp_image_gallery, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.vp_image_gallery, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    // The optional lookup passes no description, so a layout without a teaser leaves `mTeaserView`
    // null instead of failing.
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
    view = finder.findRequiredView(source, R.id.fb_comments_wrapper, "field 'mCommentsWrapperView'");
    target.mCommentsWrapperView = finder.castView(view, R.id.fb_comments_wrapper, "field 'mCommentsWrapperView'");
    view = finder.findRequiredView(source, R.id.fb_comments, "field 'mRigidWebView'");
    target.mRigidWebView = finder.castView(view, R.id.fb_comments, "field 'mRigidWebView'");
    view = finder.findOptionalView(source, R.id.open_video_top, null);
    target.mOpenVideoTop = finder.castView(view, R.id.open_video_top, "field 'mOpenVideoTop'");
    // The video button may be absent, so the listener is attached only when the lookup found it;
    // both video buttons route to the same `openVideo`.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.openVideo();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.open_video_bottom, null);
    target.mOpenVideoBottom = finder.castView(view, R.id.open_video_bottom, "field 'mOpenVideoBottom'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.openVideo();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fl_quote_container, null);
    // The quote container field is a plain `View`, so the found view is stored without a cast.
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
    // The navigation buttons have no field; they exist here only to get a listener, so nothing for
    // them is cleared in `unbind`.
    view = finder.findOptionalView(source, R.id.move_to_fact, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.scrollToFacts();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.move_to_quote, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.scrollToQuotes();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.move_to_sound, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.scrollToSounds();
        }
      });
    }
    // `tell_story` is required, so its listener is attached without a null check.
    view = finder.findRequiredView(source, R.id.tell_story, "method 'tellStory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.tellStory();
      }
    });
  }

  /**
   * Only the view fields are nulled; listeners stay on the views, which go away with the view
   * hierarchy.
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
    target.mCommentsWrapperView = null;
    target.mRigidWebView = null;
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
  }
}
