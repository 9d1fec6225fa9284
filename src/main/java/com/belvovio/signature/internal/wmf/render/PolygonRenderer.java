/*
 * Handles a polygon record. In path mode each vertex is added to the path separately, in array
 * order. In normal rendering, the whole array is converted to float points and drawn with a single
 * drawPolygon call.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.geometry2.PointConverter;

/**
 * Renderer for WmfPolygon records.
 */
public class PolygonRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfPolygon record = TypeHelper.tryCast(obj, WmfPolygon.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            com.belvovio.signature.internal.c.a.i.Point[] points = record.getAPoints();
            if (addToPath) {
                // The points go in array order, so the path follows the polygon's vertex sequence.
                // An empty array adds nothing.
                for (int i = 0; i < points.length; i++) {
                    rc.addToPath(points[i]);
                }
            } else {
                // This branch matches PolyLineRenderer except that it calls drawPolygon instead of
                // drawPolyLine.
                rc.getRenderContext().drawPolygon(PointConverter.toPointFs(points));
            }
        }
    }
}
