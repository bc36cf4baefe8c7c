package dk.cydatix.mbo.ui.fragments;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import dk.cydatix.mbo.ui.widget.ContentLayout;

/**
 * Base class for fragments that show a progress view while loading and an error view with reload
 * and go-offline buttons when loading fails, like BaseProgressActivity.
 * <p/>
 * A subclass returns wrapViewWithContentLayout(layout) from onCreateView. The show methods do
 * nothing while there is no ContentLayout (before that call or after the view is destroyed).
 */
public abstract class BaseProgressFragment extends BaseFragment implements ContentLayout.OnErrorClickListener {

    @Nullable
    private ContentLayout mContentLayout;

    /**
     * Inflates the layout into a new ContentLayout, since the fragment's views are recreated with
     * each onCreateView.
     */
    @NonNull
    protected View wrapViewWithContentLayout(@LayoutRes int layoutResId) {
        mContentLayout = new ContentLayout(getActivity());
        mContentLayout.setOnErrorClickListener(this);
        mContentLayout.setContentView(layoutResId);
        return mContentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentLayout = null;
    }

    @Nullable
    protected View getContent() {
        return mContentLayout != null ? mContentLayout.getContentView() : null;
    }

    protected void showContent() {
        showContent(false);
    }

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

    @Override
    public void onRetryClick() {
    }

    @Override
    public void onGoOfflineClick() {
    }
}
