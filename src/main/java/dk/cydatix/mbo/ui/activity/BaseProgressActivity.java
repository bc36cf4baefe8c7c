package dk.cydatix.mbo.ui.activity;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import dk.cydatix.mbo.ui.widget.ContentLayout;

/**
 * This is base class for activities which have to show some progress of loading some content into
 * the activity.
 * <p/>
 * The idea is that during loading we want to show to USER 'progress-view', if error happen show
 * 'error-view' but in any other case, - show 'content-view' with content in it.
 * <p/>
 * Please note that visibility of progress/error/content views handles by called manually using
 * methods showProgress()/showError()/showContent().
 * <p/>
 *
 */
public abstract class BaseProgressActivity extends BaseActivity implements ContentLayout.OnErrorClickListener {

    /**
     * Created on the first setContentView call and null before that.
     */
    @Nullable
    private ContentLayout mContentLayout;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Every content view is placed inside the ContentLayout, which switches between progress,
        // error and content.
        super.setContentView(wrapViewWithContentLayout(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapViewWithContentLayout(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapViewWithContentLayout(view), params);
    }

    @NonNull
    private View wrapViewWithContentLayout(int layoutResId) {
        // The same ContentLayout is reused on later calls, so the error listener is set only once.
        if (mContentLayout == null) {
            mContentLayout = new ContentLayout(this);
            mContentLayout.setOnErrorClickListener(this);
        }
        mContentLayout.setContentView(layoutResId);
        return mContentLayout;
    }

    @NonNull
    private View wrapViewWithContentLayout(View view) {
        if (mContentLayout == null) {
            mContentLayout = new ContentLayout(this);
            mContentLayout.setOnErrorClickListener(this);
        }
        mContentLayout.setContentView(view);
        return mContentLayout;
    }

    /**
     * Returns null until setContentView has been called.
     */
    @Nullable
    protected View getContent() {
        return mContentLayout != null ? mContentLayout.getContentView() : null;
    }

    protected void showContent() {
        showContent(false);
    }

    /**
     * Does nothing before setContentView, because there is no ContentLayout yet. The same holds
     * for showProgress and showError.
     */
    protected void showContent(boolean animate) {
        if (mContentLayout != null) {
            mContentLayout.showContentView(animate);
        }
    }

    protected void showProgress() {
        showProgress(false);
    }

    protected void showProgress(boolean animate) {
        if (mContentLayout != null) {
            mContentLayout.showProgressView(animate);
        }
    }

    protected void showError() {
        showError(false);
    }

    protected void showError(boolean animate) {
        if (mContentLayout != null) {
            mContentLayout.showErrorView(animate);
        }
    }
}
