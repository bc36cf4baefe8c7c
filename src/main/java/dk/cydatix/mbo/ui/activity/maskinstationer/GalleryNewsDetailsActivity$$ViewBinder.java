/*
 * Fills the view fields of GalleryNewsDetailsActivity from its inflated layout and clears them
 * again. bind looks up each of the thirteen ids with findRequiredView, so binding fails if the
 * layout lacks any of them, then casts each view to the field's type. unbind sets the same
 * thirteen fields back to null. The activity reaches bind by calling ButterKnife.bind(this) after
 * setContentView.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.RigidWebView;

public class GalleryNewsDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.maskinstationer.GalleryNewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string with each lookup names the target field and serves only as the message when
   * a view is missing or has the wrong type. Fields are filled in the order shown, so a failure on
   * a later id leaves the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_teaser, "field 'mTeaserView'");
    target.mTeaserView = finder.castView(view, R.id.tv_teaser, "field 'mTeaserView'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorView'");
    target.mAuthorView = finder.castView(view, R.id.tv_author, "field 'mAuthorView'");
    view = finder.findRequiredView(source, R.id.tv_news_body, "field 'mBodyView'");
    target.mBodyView = finder.castView(view, R.id.tv_news_body, "field 'mBodyView'");
    view = finder.findRequiredView(source, R.id.vp_image_gallery, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.vp_image_gallery, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.indicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    // mContentView is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.fb_comments_wrapper, "field 'mCommentsWrapperView'");
    target.mCommentsWrapperView = finder.castView(view, R.id.fb_comments_wrapper, "field 'mCommentsWrapperView'");
    view = finder.findRequiredView(source, R.id.fb_comments, "field 'mRigidWebView'");
    target.mRigidWebView = finder.castView(view, R.id.fb_comments, "field 'mRigidWebView'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    target.mRelatedArticlesContainer = finder.castView(view, R.id.ll_related_articles_container, "field 'mRelatedArticlesContainer'");
    view = finder.findRequiredView(source, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    target.mRelatedArticlesWrapper = finder.castView(view, R.id.ll_related_articles_wrapper, "field 'mRelatedArticlesWrapper'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  /**
   * Drops every reference bind set, so the activity no longer holds its views; any later use of
   * these fields in the activity would meet null.
   */
  @Override public void unbind(T target) {
    target.mDateView = null;
    target.mTitleView = null;
    target.mTeaserView = null;
    target.mAuthorView = null;
    target.mBodyView = null;
    target.mImageGallery = null;
    target.mPageIndicator = null;
    target.mContentView = null;
    target.mCommentsWrapperView = null;
    target.mRigidWebView = null;
    target.mRelatedArticlesContainer = null;
    target.mRelatedArticlesWrapper = null;
    target.mAdvertisingWebView = null;
  }
}
