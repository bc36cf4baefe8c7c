/*
 * Lets scroll callbacks hand the caller this subclass instead of the platform type. It wraps the
 * caller's listener in a platform listener that forwards each state change.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

/**
 * The platform NumberPicker whose scroll listener receives this class, so callers need not cast.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is an overload, not an override, because the parameter type differs. The platform
     * setOnScrollListener can still be called, and using it replaces this wrapper.
     */
    public void setOnScrollListener(@NonNull final OnScrollListener listener) {
        super.setOnScrollListener(new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                // The platform's view argument is dropped; NumberPicker.this is the same picker,
                // already typed as this class.
                listener.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }
}
