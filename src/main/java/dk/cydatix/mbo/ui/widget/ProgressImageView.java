/*
 * Draws a grey 270-degree arc over the centre of the image, advancing 10 degrees per frame while
 * progress is shown. Each onDraw schedules the next frame, so the spin keeps itself going until
 * hideProgress stops the rescheduling.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a turning arc in its centre between showProgress() and hideProgress(),
 * while its image loads.
 */
public class ProgressImageView extends ImageView {

    private static final int ARC_SIZE_DP = 24;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private boolean mShowProgress;
    private int mStartAngle;

    public ProgressImageView(Context context) {
        super(context);
        init();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mArcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, converted to pixels by density: 6 px at density 2.
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mArcPaint.setColor(0xFF9E9E9E);
    }

    public void showProgress() {
        mShowProgress = true;
        invalidate();
    }

    public void hideProgress() {
        mShowProgress = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowProgress) {
            // Half of the 24 dp square: at density 2 this is 24 px, giving a 48 px square centred
            // in the view.
            final float half = ARC_SIZE_DP * getResources().getDisplayMetrics().density / 2;
            final float cx = getWidth() / 2f;
            final float cy = getHeight() / 2f;
            mArcBounds.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawArc(mArcBounds, mStartAngle, 270, false, mArcPaint);
            // Wraps at 360, so 350 becomes 0.
            mStartAngle = (mStartAngle + 10) % 360;
            // Re-posts only while the view is shown, so a hidden view stops animating. The loop
            // resumes when the view is shown and redrawn.
            if (isShown()) {
                postInvalidateOnAnimation();
            }
        }
    }
}
