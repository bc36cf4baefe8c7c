/*
 * Shows a PDF, named by URL, in a PDFView. openActivity packs the URL and an optional title into
 * the Intent. onCreate sets the title, builds a cancelable progress dialog and, when a URL is
 * present, starts PdfDownloadTask. The task shows the dialog on the main thread, copies the URL
 * into a temp file on a worker thread, then hides the dialog and loads that file into mPDFView.
 * Cancelling the dialog finishes the activity.
 */
package dk.cydatix.mbo.ui.activity.traktortests;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.utils.L;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class TraktorTestsDetailsActivity extends BaseActivity {

    private static final String EXTRA_PDF_URL = "extra_pdf_url";
    private static final String EXTRA_TITLE = "extra_title";

    @Bind(R.id.pdfview)
    PDFView mPDFView;

    private ProgressDialog mProgressDialog;

    /**
     * pdfUrl must be non-empty for anything to load; a null or empty title leaves the activity's
     * default title in place.
     */
    public static void openActivity(Context context, @NonNull String pdfUrl, @Nullable String title) {
        Intent intent = new Intent(context, TraktorTestsDetailsActivity.class);
        intent.putExtra(EXTRA_PDF_URL, pdfUrl);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traktor_tests_details);
        ButterKnife.bind(this);
        // The dialog must exist before any download starts, because the task's onPreExecute calls
        // showProgress and onDestroy dismisses the dialog unconditionally.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Backing out of the spinner closes the whole screen rather than leaving an empty
                // viewer; the task itself is not cancelled here.
                finish();
            }
        });
        mProgressDialog.setIndeterminate(true);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        String pdfUrl = getIntent().getStringExtra(EXTRA_PDF_URL);
        // With no URL no task runs, so the dialog is never shown and the viewer stays empty.
        if (!TextUtils.isEmpty(pdfUrl)) {
            Log.d("TEST", "pdfUrl: " + pdfUrl);
            new PdfDownloadTask(this).execute(pdfUrl);
        }

    }

    @Override
    protected void onDestroy() {
        // A download still running leaves its dialog shown; it goes with the activity's window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void showProgress() {
        mProgressDialog.show();
    }

    private void hideProgress() {
        mProgressDialog.dismiss();
    }

    /**
     * Static nested class that holds the activity only through a WeakReference, so a running
     * download does not keep the activity reachable; both callbacks that touch the activity check
     * for null first.
     */
    private static class PdfDownloadTask extends AsyncTask<String, Void, File> {

        private static final String TAG = "PdfDownloadTask";
        private final WeakReference<TraktorTestsDetailsActivity> mActivity;
        private final File mCacheDir;

        public PdfDownloadTask(TraktorTestsDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
            // Temp files are created in the primary external storage directory, looked up here
            // when the task is built and then used by the worker.
            mCacheDir = Environment.getExternalStorageDirectory();
        }

        @Override
        protected void onPreExecute() {
            TraktorTestsDetailsActivity activity = mActivity.get();
            if (activity != null) {
                activity.showProgress();
            }
        }

        @Override
        protected File doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String url = params[0];
            return downloadFile(url, mCacheDir);
        }

        @Override
        protected void onPostExecute(File file) {
            TraktorTestsDetailsActivity activity = mActivity.get();
            if (activity != null) {
                activity.hideProgress();
                // A null result means no temp file could be made or the copy failed; in that case
                // the dialog is hidden and nothing is loaded.
                if (file != null && file.exists() && file.canRead()) {
                    Log.d(TAG, "File path: " + file.getAbsolutePath());
                    activity.mPDFView.fromFile(file).load();
                }
            }
        }

        /**
         * Returns the filled temp file, or null when no temp file could be made or the copy threw;
         * after a failed copy the partly written file is deleted.
         */
        private static File downloadFile(String url, File cacheDir) {
            File tempFile = null;
            try {
                tempFile = getTempFile(url, cacheDir);
                if (tempFile != null) {
                    FileUtils.copyURLToFile(new URL(url), tempFile);
                    return tempFile;
                }
            } catch (IOException ioe) {
                L.e(TAG, "", ioe);
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
            return null;
        }

        @Nullable
        private static File getTempFile(String url, File cacheDir) {
            File file;
            try {
                String fileName = Uri.parse(url).getLastPathSegment();
                // File.createTempFile rejects prefixes shorter than three characters, so short or
                // missing names get a "pdf" prefix: null becomes "pdf" and "a" becomes "pdfa".
                if (fileName == null || fileName.length() < 3) {
                    fileName = "pdf" + (fileName == null ? "" : fileName);
                }
                // createTempFile puts a unique part between prefix and suffix, so a URL ending in
                // "report.pdf" gives "report.pdf" plus digits plus ".pdf", and repeated downloads
                // never overwrite each other.
                file = File.createTempFile(fileName, ".pdf", cacheDir);
            } catch (IOException e) {
                // Any I/O error here, such as an unwritable directory, yields null, which
                // downloadFile treats as failure.
                file = null;
            }
            return file;
        }

    }


}
