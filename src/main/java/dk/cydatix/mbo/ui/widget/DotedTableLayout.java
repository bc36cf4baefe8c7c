/*
 * Draws dotted horizontal dividers for table rows on top of each row as it is drawn, reusing one
 * dashed Paint and one Path. Attributes choose whether the first row gets a line below and one
 * above, and whether the last row gets one below. Every shown row in between always gets a line
 * below.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;

import dk.cydatix.mbo.R;

public class DotedTableLayout extends TableLayout {

    private static final String TAG = DotedTableLayout.class.getSimpleName();

    private Paint mDotPaint;
    private Path mPath;

    private boolean mShowFirstDivider = true;
    private boolean mShowFirstTopDivider = false;
    private boolean mShowLastDivider = false;

    public DotedTableLayout(Context context) {
        this(context, null);
        init();
    }

    public DotedTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotedTableLayout);
            // Only the first-row divider defaults to true.
            mShowFirstDivider = typedArray.getBoolean(R.styleable.DotedTableLayout_dividerBelowFirst, true);
            mShowFirstTopDivider = typedArray.getBoolean(R.styleable.DotedTableLayout_dividerAboveFirst, mShowFirstTopDivider);
            mShowLastDivider = typedArray.getBoolean(R.styleable.DotedTableLayout_dividerBelowLast, mShowLastDivider);
            typedArray.recycle();
        }
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer renders this view and its dashed lines without hardware
            // acceleration on API 11 and later.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mDotPaint = new Paint();
        mDotPaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStrokeWidth(2);
        mDotPaint.setColor(getContext().getResources().getColor(R.color.separator_dot_color));
        // Intervals of 2 px on and 4 px off repeat, so a dot starts every 6 px; a 60 px row shows
        // 10 dots.
        mDotPaint.setPathEffect(new DashPathEffect(new float[]{2, 4, 2, 4}, 0));
        mDotPaint.setAntiAlias(true);

        mPath = new Path();

        setWillNotDraw(false);
    }

    @Override
    protected boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);

        // Positions count every child, hidden or not, so when the final child is not shown the
        // last visible row still gets a line below.
        int childPosition = indexOfChild(child);
        int lastChildIndex = getChildCount() - 1;
        if (child.isShown()) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int startX = child.getLeft();
            int stopX = child.getRight();
            int y = child.getBottom() + lp.bottomMargin;

            // With the defaults and three rows, rows 0 and 1 get a line below and row 2 none; a
            // single row gets one only if both the first and last flags are true.
            if ((lastChildIndex != childPosition || mShowLastDivider)
                    && (childPosition != 0 || mShowFirstDivider)) {
                mPath.reset();
                mPath.moveTo(startX, y);
                mPath.lineTo(stopX, y);
                canvas.drawPath(mPath, mDotPaint);
            }

            if (childPosition == 0 && mShowFirstTopDivider) {
                // Moved 2 px, the stroke width, below the row's top margin edge, so the line is
                // drawn inside the row rather than on its edge.
                y = child.getTop() + lp.topMargin + 2;
                mPath.reset();
                mPath.moveTo(startX, y);
                mPath.lineTo(stopX, y);
                canvas.drawPath(mPath, mDotPaint);
            }
        }

        return more;
    }

}
