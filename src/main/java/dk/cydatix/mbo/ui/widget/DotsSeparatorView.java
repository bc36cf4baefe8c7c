/*
 * Draws one dotted line with a 4 px stroke dashed 2 px on and 4 px off. The line runs along the
 * top edge when the view is at least as wide as it is tall, and down the left edge otherwise.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import dk.cydatix.mbo.R;

public class DotsSeparatorView extends View {

    private Paint mDotPaint;
    private Path mPath;

    public DotsSeparatorView(Context context) {
        super(context);
        init();
    }

    public DotsSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsSeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mDotPaint = new Paint();
        mDotPaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStrokeWidth(4);
        mDotPaint.setColor(getContext().getResources()
                                   .getColor(R.color.separator_dot_color));
        mPath = new Path();
        mDotPaint.setPathEffect(new DashPathEffect(new float[]{2, 4, 2, 4}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        mPath.reset();
        // A square view counts as horizontal: 100x4 draws along the top, 4x100 down the left. The
        // stroke is centred on the 0 line, so only 2 px of its 4 px width lies inside the view.
        if (height <= width) {
            mPath.moveTo(0, 0);
            mPath.lineTo(width, 0);
            canvas.drawPath(mPath, mDotPaint);
        } else {
            mPath.moveTo(0, 0);
            mPath.lineTo(0, height);
            canvas.drawPath(mPath, mDotPaint);
        }

    }
}
