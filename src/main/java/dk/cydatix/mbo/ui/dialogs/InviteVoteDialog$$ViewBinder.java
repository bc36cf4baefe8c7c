/*
 * Wires the dialog layout's three rating buttons to the dialog's rateFive, rateLater and notWant
 * handlers. Each listener is a DebouncingOnClickListener, which ignores taps that follow too soon
 * after one already handled, so a quick double tap does not run a handler twice.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class InviteVoteDialog$$ViewBinder<T extends InviteVoteDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rate_five, "method 'rateFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rateFive();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_later, "method 'rateLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rateLater();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_no_want, "method 'notWant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.notWant();
      }
    });
  }

  /**
   * Nothing to clear, since no view fields are bound.
   */
  @Override public void unbind(T target) {
  }
}
