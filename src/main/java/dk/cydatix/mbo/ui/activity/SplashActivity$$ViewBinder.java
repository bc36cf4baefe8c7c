/*
 * Binds SplashActivity's advertising image and progress view by id from the source. The image is
 * cast to its field type, while the progress view is stored as a plain View because that field is
 * untyped. Unbind clears both.
 */
package dk.cydatix.mbo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_advertising, "field 'mAdvertisingView'");
    target.mAdvertisingView = finder.castView(view, R.id.iv_advertising, "field 'mAdvertisingView'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressView'");
    target.mProgressView = view;
  }

  @Override public void unbind(T target) {
    target.mAdvertisingView = null;
    target.mProgressView = null;
  }
}
