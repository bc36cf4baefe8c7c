/*
 * Switches a frame between caller-supplied content, a loading view and an error view, with an
 * optional 400 ms fade. The loading and error views begin as ViewStubs and are inflated the first
 * time they are shown. Each public show method hides the other two states before showing its own.
 * mHideAnimators tracks running fade-outs, so showing a view again cancels its pending hide.
 * Clicks on the error view's two buttons go to the optional OnErrorClickListener.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import dk.cydatix.mbo.R;

public class ContentLayout extends FrameLayout {

    /**
     * Holds the content view; setContentView empties it before adding a replacement.
     */
    @NonNull
    private final ViewGroup mContentContainer;

    @Nullable
    private View mContentView;

    @Nullable
    private View mProgressView;

    /**
     * Each stub is non-null only until its first show call inflates it; the inflated view field is
     * used afterwards.
     */
    @Nullable
    private ViewStub mProgressStub;

    @Nullable
    private View mErrorView;

    @Nullable
    private ViewStub mErrorStub;

    @Nullable
    private OnErrorClickListener mOnErrorClickListener;

    private static final int ANIMATION_DURATION = 400;

    /**
     * An entry lives from a fade-out's start until it ends or a show cancels it, and it blocks a
     * second fade-out of the same view.
     */
    @NonNull
    private final Map<View, Animator> mHideAnimators = new HashMap<View, Animator>();

    /**
     * Later FrameLayout children draw on top, so the content container sits above the error and
     * loading views, each of which is inflated in its stub's place.
     */
    public ContentLayout(Context context) {
        super(context);

        mErrorStub = new ViewStub(context);
        mErrorStub.setId(R.id.content_layout_error_container);
        // Reusing the stub's id as the inflated id keeps the container id on the inflated view.
        mErrorStub.setInflatedId(R.id.content_layout_error_container);
        mErrorStub.setLayoutResource(R.layout.content_layout_error_view);
        addView(mErrorStub);

        mProgressStub = new ViewStub(context);
        mProgressStub.setId(R.id.content_layout_progress_container);
        mProgressStub.setInflatedId(R.id.content_layout_progress_container);
        mProgressStub.setLayoutResource(R.layout.content_layout_loading_view);
        addView(mProgressStub);

        FrameLayout contentContainer = new FrameLayout(context);
        contentContainer.setId(R.id.content_layout_content_container);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(params);
        addView(contentContainer);
        mContentContainer = contentContainer;
    }

    public void setOnErrorClickListener(@Nullable OnErrorClickListener onErrorClickListener) {
        mOnErrorClickListener = onErrorClickListener;
    }

    @Nullable
    public View getContentView() {
        return mContentView;
    }

    public void setContentView(@NonNull View view) {
        if (mContentView != null) {
            mContentContainer.removeAllViews();
        }
        mContentContainer.addView(view);
        mContentView = view;
    }

    public void setContentView(int layoutResId) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this yields FrameLayout layout params without attaching the view,
        // which matches the FrameLayout content container that receives it.
        final View view = inflater.inflate(layoutResId, this, false);
        if (view != null) {
            setContentView(view);
        }
    }

    public void showContentView(boolean animated) {
        hideErrorView(animated);
        hideProgressView(animated);
        showViewWithAnimation(mContentContainer, animated);
    }

    private void hideContentView(boolean animated) {
        hideViewWithAnimation(mContentContainer, animated);
    }

    public void showErrorView(boolean animated) {
        if (mErrorView == null && mErrorStub != null) {
            mErrorView = mErrorStub.inflate();
            // Made GONE so the show call below treats it as hidden and switches or fades it in.
            mErrorView.setVisibility(GONE);

            // The listener is read at click time, so one set after inflation still receives
            // clicks.
            ButterKnife.findById(mErrorView, R.id.cl_btn_go_offline)
                    .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnErrorClickListener != null) {
                        mOnErrorClickListener.onGoOfflineClick();
                    }
                }
            });

            ButterKnife.findById(mErrorView, R.id.cl_btn_reload)
                    .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnErrorClickListener != null) {
                        mOnErrorClickListener.onRetryClick();
                    }
                }
            });
            // An inflated ViewStub has left its parent and cannot inflate again, so only
            // mErrorView is used from here on.
            mErrorStub = null;
        }

        hideContentView(animated);
        hideProgressView(animated);
        showViewWithAnimation(mErrorView, animated);
    }

    public void showProgressView(boolean animated) {
        if (mProgressView == null && mProgressStub != null) {
            mProgressView = mProgressStub.inflate();
            mProgressView.setVisibility(GONE);
            mProgressStub = null;
        }
        hideContentView(animated);
        hideErrorView(animated);
        showViewWithAnimation(mProgressView, animated);
    }

    private void hideErrorView(boolean animated) {
        if (mErrorView != null) {
            hideViewWithAnimation(mErrorView, animated);
        }
    }

    private void hideProgressView(boolean animated) {
        if (mProgressView != null) {
            hideViewWithAnimation(mProgressView, animated);
        }
    }

    private void hideViewWithAnimation(@NonNull final View view, boolean animated) {
        // Only a visible view that is not already fading out is hidden. In the animated case the
        // view stays VISIBLE during the 400 ms fade and becomes GONE when the fade ends.
        if (view.getVisibility() == VISIBLE && !mHideAnimators.containsKey(view)) {
            if (animated) {
                ObjectAnimator ani = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                ani.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHideAnimators.remove(view);
                        view.setVisibility(GONE);
                    }
                });
                ani.setDuration(ANIMATION_DURATION);
                mHideAnimators.put(view, ani);
                ani.start();
            } else {
                // Alpha is not reset here; after an animated hide it is 0, and both show paths
                // restore it.
                view.clearAnimation();
                view.setVisibility(GONE);
            }
        }
    }

    private void showViewWithAnimation(@NonNull final View view, boolean animated) {
        // A pending fade-out is removed and cancelled first, so it cannot finish later and hide
        // the view being shown.
        Animator pendingHide = mHideAnimators.remove(view);
        if (pendingHide != null) {
            pendingHide.cancel();
        }
        if (view.getVisibility() != VISIBLE) {
            if (animated) {
                ObjectAnimator ani = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                ani.setDuration(ANIMATION_DURATION);
                ani.start();
                // The fade starts from alpha 0, so the view turns visible while transparent and is
                // fully opaque after 400 ms.
                view.setVisibility(VISIBLE);
            } else {
                view.clearAnimation();
                ViewHelper.setAlpha(view, 1f);
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * cl_btn_reload calls onRetryClick and cl_btn_go_offline calls onGoOfflineClick; with no
     * listener set, clicks are ignored.
     */
    public interface OnErrorClickListener {

        void onRetryClick();

        void onGoOfflineClick();
    }
}
