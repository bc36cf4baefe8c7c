/*
 * Stops this scroll view from intercepting touch events located inside a registered map container,
 * leaving those gestures to the container's children. The container is held weakly, so once it is
 * collected, or if none was set, interception follows plain ScrollView behaviour.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class HackyMapScrollView extends ScrollView {

    private WeakReference<ViewGroup> mMapContainer;

    //We only want one allocation so cache it here
    private Rect mRect;

    public HackyMapScrollView(Context context) {
        super(context);
    }

    public HackyMapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyMapScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMapContainer(ViewGroup mapContainer) {
        mMapContainer = new WeakReference<>(mapContainer);
        mRect = new Rect();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMapContainer != null) {
            final ViewGroup mapContainer = mMapContainer.get();
            if (mapContainer != null) {
                mapContainer.getGlobalVisibleRect(mRect);
                // Raw screen coordinates are compared with the container's visible rect in window
                // coordinates; the two line up when the window starts at the screen's origin.
                if (mRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
            }

        }
        return super.onInterceptTouchEvent(ev);
    }
}
