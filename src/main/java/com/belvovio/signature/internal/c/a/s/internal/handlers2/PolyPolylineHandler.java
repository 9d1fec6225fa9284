/*
 * Copies a record's points into a new array and draws them as one open polyline with the current
 * pen.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TaggedListRecord;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PolyPolylineHandler extends RasterOperationBase {
    /**
     * Draws a polyline with the current pen.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        TaggedListRecord list = (TaggedListRecord) record;
        // The point count comes from the record's short tag, not from the length of its item
        // array.
        short count = list.getTag();
        PointF2[] point = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), count));

        // The points are copied even when there is no pen; in that case they are never used.
        for (int i = 0; i < count; i++) {
            list.getItems()[i].getPoint().copyTo(point[i]);
        }

        // Unlike the polygon handlers, nothing is filled here and the last point is not joined
        // back to the first.
        if (dc.getPen() != null)
            graphics.drawPolyline(dc.getPen(), point);
    }
}
