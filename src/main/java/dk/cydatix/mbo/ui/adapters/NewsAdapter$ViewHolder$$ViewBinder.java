/*
 * Fills the view fields of a NewsAdapter.ViewHolder from a row by ID and clears them again in
 * unbind. All lookups except the author text are required, so a layout missing any of them makes
 * bind fail. A missing author view only leaves that field null, and the adapter checks for that.
 * Besides the image, text and indicator views, it binds the breaking-news and sponsored labels,
 * which are stored as plain Views without a cast.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class NewsAdapter$ViewHolder$$ViewBinder<T extends NewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
		target.imageContainer = view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
		target.title = finder.castView(view, R.id.tv_title, "field 'title'");
		view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
		target.image = finder.castView(view, R.id.iv_image, "field 'image'");
		view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
		target.date = finder.castView(view, R.id.tv_date, "field 'date'");
		// The author view is optional, so no description is given and the field is null when the
		// layout lacks it.
		view = finder.findOptionalView(source, R.id.tv_author, null);
		target.author = finder.castView(view, R.id.tv_author, "field 'author'");
		view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
		target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
		view = finder.findRequiredView(source, R.id.ic_play, "field 'playView'");
		target.playView = finder.castView(view, R.id.ic_play, "field 'playView'");
		view = finder.findRequiredView(source, R.id.ic_sound, "field 'soundView'");
		target.soundView = finder.castView(view, R.id.ic_sound, "field 'soundView'");
		view = finder.findRequiredView(source, R.id.ic_gallery, "field 'galleryView'");
		target.galleryView = finder.castView(view, R.id.ic_gallery, "field 'galleryView'");
		view = finder.findRequiredView(source, R.id.breaking_news_label, "field 'breakingNewsLabel'");
		target.breakingNewsLabel = view;
		view = finder.findRequiredView(source, R.id.sponsored_label, "field 'sponsoredLabelView'");
		target.sponsoredLabelView = view;
	}

	@Override
	public void unbind(T target) {
		// Each reference is cleared, including both labels, so the holder no longer keeps the
		// row's views alive.
		target.imageContainer = null;
		target.title = null;
		target.image = null;
		target.date = null;
		target.author = null;
		target.progress = null;
		target.playView = null;
		target.soundView = null;
		target.galleryView = null;
		target.breakingNewsLabel = null;
		target.sponsoredLabelView = null;
	}
}
