/*
 * Plots a single pixel. The record's point is mapped through the device context's page matrix, and
 * if it lands inside the device context's bitmap, that pixel is set to the record's anchor colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IndexedAnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TextOutHandler2 extends WmfRecordHandler {
    /**
     * Sets one pixel of the device context's bitmap at the transformed point.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        IndexedAnchorRecord pair = (IndexedAnchorRecord) record;
        Matrix2 matrix = dc.getPageMatrix();
        // A one-element array is used because transformFloatPoints works on arrays; the
        // transformed point is read back from it.
        PointF2[] point = new PointF2[]{new PointF2(pair.getSecond(), pair.getFirst())};
        matrix.transformFloatPoints(point);
        Bitmap2 clip = dc.getBitmap();
        // Points outside the bitmap are dropped. With a width of 100, x = 99.5 passes, but 100 and
        // -0.1 do not.
        if (point[0].getX() < clip.getWidth() && point[0].getX() >= 0 && point[0].getY() < clip.getHeight() && point[0].getY() >= 0) {
            clip.setPixel(TypeHelper.convert(point[0].getX(), 13), TypeHelper.convert(point[0].getY(), 13), pair.getAnchor().getColor().toRgb());
        }
    }
}
