/*
 * Builds one path from several polygons stored back to back in a single record, then fills it with
 * the brush and outlines it with the pen. A list of per-polygon point counts tells how to slice
 * the flat list of points. The path's fill mode comes from the device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.ArrayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PolyPolygonHandler extends RasterOperationBase {
    /**
     * Builds a path of closed polygons, then fills and outlines it.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        ArrayRecord array = (ArrayRecord) record;

        // Running offset into the flat entry list. With counts 3 and 4, the first polygon takes
        // entries 0–2 and the second takes entries 3–6.
        int index = 0;
        GraphicsPath2 path = new GraphicsPath2(dc.getFillMode());

        // Masking with 0xFFFF reads the polygon count as an unsigned 16-bit value, so a stored -1
        // becomes 65535; each point count is masked the same way.
        for (int i = 0; i < (array.getCount() & 0xFFFF); i++) {
            int count = (array.getIndices()[i] & 0xFFFF);
            PointF2[] point = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), count));

            for (int j = 0; j < count; j++) {
                array.getEntries()[index + j].getPoint().copyTo(point[j]);
            }
            path.addLines(point);
            // Each polygon is closed before the next one is added, so its last point joins its
            // first.
            path.closeFigures();
            index += count;
        }

        // Filling before outlining leaves the pen stroke on top of the fill. Each step is skipped
        // when its brush or pen is null.
        if (dc.getBrush() != null)
            graphics.fillPath(dc.getBrush(), path);

        if (dc.getPen() != null)
            graphics.drawPath(dc.getPen(), path);
    }
}
