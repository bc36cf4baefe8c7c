/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer), which no registry serves in a
 * form this build can use. Written for this project from the app's calls only: a View that can be
 * inflated from XML, fromFile(File) and the configurator's load(). It renders the pages with the
 * platform's PdfRenderer, scaled to the view width and stacked vertically; a drag scrolls them.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {

    private final List<Bitmap> mPages = new ArrayList<>();
    private float mLastY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Chooses the PDF file to show; nothing happens until load() is called. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void render(File file) {
        mPages.clear();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    mPages.add(bitmap);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "Cannot render " + file, e);
        }
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = 0;
        for (Bitmap page : mPages) {
            canvas.drawBitmap(page, 0, top, null);
            top += page.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int total = 0;
            for (Bitmap page : mPages) {
                total += page.getHeight();
            }
            int y = (int) (getScrollY() + mLastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(y, Math.max(0, total - getHeight()))));
        }
        mLastY = event.getY();
        return true;
    }

    /** Collects the options of one load; only the file is used here. */
    public class Configurator {

        private final File mFile;

        private Configurator(File file) {
            mFile = file;
        }

        /** Renders the file into the view. */
        public void load() {
            render(mFile);
        }
    }
}
