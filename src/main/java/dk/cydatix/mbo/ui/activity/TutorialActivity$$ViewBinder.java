/*
 * Wires the tutorial's views. The next view is stored in mNextView and its clicks call next(). The
 * pager goes to mViewPager. The skip view only gets a click handler that calls skipTutorial().
 * unbind clears both fields.
 */
package dk.cydatix.mbo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNextView' and method 'next'");
    target.mNextView = finder.castView(view, R.id.next, "field 'mNextView'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not call next() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.skip, "method 'skipTutorial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.skipTutorial();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mNextView = null;
    target.mViewPager = null;
  }
}
