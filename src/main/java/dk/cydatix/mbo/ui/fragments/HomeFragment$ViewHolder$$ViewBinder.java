/*
 * Fills one HomeFragment.ViewHolder from a row view inflated from any of the home item layouts.
 * Only the title and date views must exist. Every other lookup is optional and leaves its field
 * null when the current layout has no such id, which is why the holder's users check those fields
 * before touching them.
 */
package dk.cydatix.mbo.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class HomeFragment$ViewHolder$$ViewBinder<T extends HomeFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The image is optional because some rows, such as the banner rows that bind only their text
    // wrapper, carry no image view.
    view = finder.findOptionalView(source, R.id.image, null);
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    // Title and date are the only required views, so every layout handed to ViewHolder must
    // contain tv_title and tv_date.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.tv_date, "field 'dateView'");
    view = finder.findOptionalView(source, R.id.tv_summury, null);
    target.summury = finder.castView(view, R.id.tv_summury, "field 'summury'");
    view = finder.findOptionalView(source, R.id.tv_author, null);
    target.author = finder.castView(view, R.id.tv_author, "field 'author'");
    view = finder.findOptionalView(source, R.id.tv_body, null);
    target.body = finder.castView(view, R.id.tv_body, "field 'body'");
    view = finder.findOptionalView(source, R.id.ic_play, null);
    target.playView = finder.castView(view, R.id.ic_play, "field 'playView'");
    view = finder.findOptionalView(source, R.id.ic_gallery, null);
    target.galleryView = finder.castView(view, R.id.ic_gallery, "field 'galleryView'");
    view = finder.findOptionalView(source, R.id.ic_sound, null);
    target.soundView = finder.castView(view, R.id.ic_sound, "field 'soundView'");
    // No cast is needed here because the field is declared as a plain View, so any kind of widget
    // may carry this id.
    view = finder.findOptionalView(source, R.id.sponsored_label, null);
    target.sponsoredLabelView = view;
  }

  /**
   * Clears all ten bound fields, the optional ones included, so this holder no longer references
   * any of the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleView = null;
    target.dateView = null;
    target.summury = null;
    target.author = null;
    target.body = null;
    target.playView = null;
    target.galleryView = null;
    target.soundView = null;
    target.sponsoredLabelView = null;
  }
}
