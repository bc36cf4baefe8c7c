// Part of the Google Maps stand-in (play-services-maps is not served): the view of a GoogleMap.
// Draws a plain background, the markers (with their label) and the open info window, and turns
// a tap into GoogleMap.onTap.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

final class MapCanvas extends View {
    private final GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    MapCanvas(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    float markerRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mMap.onSizeKnown();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < markerRadius()) {
                    mMap.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    RectF infoWindowRect(Marker marker) {
        PointF p = mMap.toScreen(marker.getPosition());
        float width = mPaint.measureText(marker.getTitle()) + markerRadius() * 2;
        float height = mPaint.getTextSize() * 2.5f;
        float bottom = p.y - markerRadius() * 1.5f;
        return new RectF(p.x - width / 2, bottom - height, p.x + width / 2, bottom);
    }

    boolean infoWindowContains(Marker marker, float x, float y) {
        return infoWindowRect(marker).contains(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat colour is drawn here, with no map tiles, unlike the library's map view.
        canvas.drawColor(Color.rgb(0xd4, 0xe4, 0xd0));
        float r = markerRadius();
        for (Marker marker : mMap.mMarkers) {
            PointF p = mMap.toScreen(marker.getPosition());
            boolean labelled = marker.getLabel() != null;
            mPaint.setColor(labelled ? Color.rgb(0x1e, 0x5a, 0xa8) : Color.rgb(0xc6, 0x28, 0x28));
            canvas.drawCircle(p.x, p.y, labelled ? r * 1.5f : r, mPaint);
            if (labelled) {
                mPaint.setColor(Color.WHITE);
                float w = mPaint.measureText(marker.getLabel());
                canvas.drawText(marker.getLabel(), p.x - w / 2, p.y + mPaint.getTextSize() / 3, mPaint);
            }
        }
        Marker open = mMap.mInfoWindowMarker;
        if (open != null) {
            RectF box = infoWindowRect(open);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(box, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(open.getTitle(), box.left + r, box.centerY() + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
