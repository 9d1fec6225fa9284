/*
 * Copies a record's points into a new array, fills the polygon with the device context's brush and
 * fill mode, then outlines it with its pen.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.EntryListRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PolygonHandler extends RasterOperationBase {
    /**
     * Fills and outlines a polygon.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        EntryListRecord list = (EntryListRecord) record;
        // The array is sized from getVersion, and that size alone bounds the copy loop below, so
        // the entries array must hold at least that many items.
        PointF2[] point = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), list.getVersion()));

        for (int i = 0; i < point.length; i++) {
            list.getEntries()[i].getPoint().copyTo(point[i]);
        }

        // The fill comes first, so the outline is drawn over it. Each step is skipped when its
        // brush or pen is null, and with neither, nothing is drawn.
        if (dc.getBrush() != null)
            graphics.fillPolygon(dc.getBrush(), point, dc.getFillMode());

        if (dc.getPen() != null)
            graphics.drawPolygon(dc.getPen(), point);
    }
}
