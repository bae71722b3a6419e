// Stand-in for SmartTable (not served): turns drags, pinches and taps on the table into scrolling,
// zoom and cell clicks.
package com.bin.david.form.matrix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bin.david.form.core.SmartTable;

public class MatrixHelper {
    private final SmartTable<?> table;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public MatrixHelper(SmartTable<?> table) {
        this.table = table;
        // The stub adds no fling handling, so scrolling stops when the finger lifts, whereas
        // SmartTable's MatrixHelper keeps the table scrolling after a fling.
        gestureDetector = new GestureDetector(table.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                table.scrollBy(Math.round(distanceX), Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                table.clickAt(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(table.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(table.getConfig().getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (table.isZoom()) {
            scaleGestureDetector.onTouchEvent(event);
        }
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Zoom within the table's bounds, keeping the point under the fingers in place. */
    private void zoomTo(float zoom, float focusX, float focusY) {
        float old = table.getConfig().getZoom();
        float next = Math.max(table.getMinZoom(), Math.min(table.getMaxZoom(), zoom));
        table.getConfig().setZoom(next);
        float ratio = next / old;
        table.scrollTo(Math.round((table.getScrollX() + focusX) * ratio - focusX),
                Math.round((table.getScrollY() + focusY) * ratio - focusY));
        table.invalidate();
    }

    /** Back to zoom 1 at the top-left corner. */
    public void reset() {
        table.getConfig().setZoom(1f);
        table.scrollTo(0, 0);
        table.invalidate();
    }
}
