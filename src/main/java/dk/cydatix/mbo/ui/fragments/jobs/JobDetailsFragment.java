/*
 * Shows one job in detail. The job is fetched through RoboSpice using the "job_id" argument. The
 * result fills text views, an HTML content view, a resized logo, and a JavaScript-enabled
 * advertising web view loaded from an app asset. The fetched job is kept in mJob, so a recreated
 * view is filled without fetching again. The share item stays disabled until mJob is set. The
 * job's result type comes from the fragment arguments, not from the network response.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.network.JobService;
import dk.cydatix.mbo.network.requests.GetJobById;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.RigidWebView;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.UIUtils;

public class JobDetailsFragment extends BaseProgressFragment {

    private final SpiceManager mSpiceManager = new SpiceManager(JobService.class);
    @Bind(R.id.wv_advertising)
    WebView mAdvertisingWebView;
    @Bind(R.id.date)
    TextView mDateView;
    @Bind(R.id.title)
    TextView mTitleView;
    @Bind(R.id.companyName)
    TextView mCompanyNameView;
    @Bind(R.id.content)
    RigidWebView mContentView;
    @Bind(R.id.image)
    ImageView mLogoView;
    private MenuItem mShareMenuItem;
    private GetJobById mRequest;
    /**
     * Null until a fetch succeeds. onViewCreated and initMenu branch on it, and getDefaultIntent
     * is only reached once it is set.
     */
    private Job mJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_job_details);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // mJob outlives the view while the fragment instance lives, so a recreated view is
        // refilled without a new request.
        if (mJob != null) {
            initUI();
        } else {
            loadJob();
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    public void onGoOfflineClick() {
        // Going offline closes the hosting activity instead of showing stored data.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        loadJob();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
        mShareMenuItem = menu.findItem(R.id.action_share);
        // The menu can be created before or after the fetch succeeds, so initMenu runs both here
        // and in the success callback. Whichever runs second sets the share intent.
        initMenu();
    }

    private void initMenu() {
        if (mShareMenuItem != null) {
            final boolean hasJob = mJob != null;
            mShareMenuItem.setEnabled(hasJob);
            if (hasJob) {
                ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareMenuItem);
                shareActionProvider.setShareIntent(getDefaultIntent());
            }
        }
    }

    private Intent getDefaultIntent() {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        String title = String.valueOf(mJob.getTitle());
        String articleUrl = mJob.getUrl();
        String pictureUrl = mJob.getLogoUrl();

        // With no job URL, the shared text is just the extra sharing string. Otherwise that string
        // is appended straight onto the URL, with no separator.
        if (TextUtils.isEmpty(articleUrl)) {
            articleUrl = getString(R.string.additional_sharing_content);
        } else {
            articleUrl += getString(R.string.additional_sharing_content);
        }

        return IntentUtils.createDefaultShareIntent(title, articleUrl, pictureUrl);
    }

    private void loadJob() {
        // Cancels an earlier request before a retry starts a new one.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        // Bundle.getString returns null for a missing key, so GetJobById then receives a null id.
        final String jobId = getArguments().getString("job_id");
        mRequest = new GetJobById(jobId);
        showProgress();
        getSpiceManager().execute(mRequest, new RequestListener<Job>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                showError();
            }

            @Override
            public void onRequestSuccess(Job job) {
                // A null job is treated like a failure, and the error view's retry calls loadJob
                // again.
                if (job == null) {
                    showError();
                } else {
                    // getJob rebuilds a Job from the arguments only to read its result type, which
                    // is copied onto the fetched job before the UI is filled.
                    final Job argumentsJob = getJob();
                    mJob = job;
                    mJob.setResultType(argumentsJob.getResultType());
                    initUI();
                    initMenu();
                    showContent();
                }
            }
        });
    }

    private Job getJob() {
        Job job = new Job();
        job.initFromBundle(getArguments());
        return job;
    }

    private void initUI() {
        mDateView.setText(mJob.getCreated());
        mTitleView.setText(mJob.getTitle());
        mCompanyNameView.setText(mJob.getCompanyName());

        // The content is HTML, loaded with an empty base URL and an empty history URL.
        mContentView.loadDataWithBaseURL("", mJob.getContent(), "text/html", "UTF-8", "");

        Pair<Integer, Integer> imageSize = UIUtils.calculateImageSize(getActivity(), R.dimen.activity_horizontal_margin);

        // Appends the computed size as query parameters. For example, a 300 by 200 size gives the
        // logo URL followed by "?w=300&h=200&zc=2".
        String logoUrl = mJob.getLogoUrl() + "?w=" + String.valueOf(imageSize.first) + "&h=" + String.valueOf(imageSize.second) + "&zc=2";

        ImageLoader.getInstance().displayImage(logoUrl, mLogoView);

        WebSettings webSettings = mAdvertisingWebView.getSettings();
        // JavaScript is enabled before the bundled banner page is loaded from the app's assets.
        webSettings.setJavaScriptEnabled(true);

        mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");

    }
}
