// Stand-in for SmartTable (not served): the image in the table's top-left corner.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public abstract class LeftTopDrawFormat {
    private Bitmap bitmap;

    protected abstract Context getContext();

    protected abstract int getResourceID();

    /** The image, scaled to fit inside the corner cell and centred in it. */
    public void draw(Canvas c, Rect rect, TableConfig config) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), getResourceID());
        }
        if (bitmap == null) {
            return;
        }
        int size = Math.min(rect.width(), rect.height()) / 2;
        Rect dst = new Rect(rect.centerX() - size / 2, rect.centerY() - size / 2,
                rect.centerX() + size / 2, rect.centerY() + size / 2);
        c.drawBitmap(bitmap, null, dst, config.getPaint());
    }
}
