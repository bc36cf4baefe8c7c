/*
 * Looks up the required pdfview view in the given source, casts it to PDFView and stores it in the
 * activity's mPDFView field. unbind sets that field back to null so the activity no longer holds
 * the view.
 */
package dk.cydatix.mbo.ui.activity.traktortests;

import android.view.View;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import dk.cydatix.mbo.R;

public class TraktorTestsDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.traktortests.TraktorTestsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pdfview, "field 'mPDFView'");
    target.mPDFView = (PDFView) finder.castView(view, R.id.pdfview, "field 'mPDFView'");
  }

  @Override
  public void unbind(T target) {
    target.mPDFView = null;
  }
}
