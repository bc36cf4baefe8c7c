package dk.cydatix.mbo.utils;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Expands and collapses a view by animating its layout height.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * An animator that sets the view's layout height from "from" to "to" pixels.
     */
    public static ValueAnimator slideAnimator(final View view, int from, int to) {
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Shows the view and grows it with the given slide animator.
     */
    public static void expand(View view, ValueAnimator animator) {
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Shrinks the view to no height, then hides it (GONE).
     */
    public static void collapse(final View view) {
        final ValueAnimator animator = slideAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
