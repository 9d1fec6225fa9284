/*
 * Handles a WMF line-to record, whose line runs from the renderer's current position to a target
 * point. In measure mode only the target point is added to the context bounds. When drawing, a
 * segment is appended from the state's current point to the target, and the target is then stored
 * as the new current point through the renderer's PathBuilder interface.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfLineToHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfLineTo wmfLineTo = TypeHelper.asType(wmfObject, WmfLineTo.class);
        if (wmfLineTo == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        } else if (measureOnly) {
            // In measure mode a line to (40, 25) adds just that point to the bounds, and the
            // current point is left unchanged.
            renderContext2.addBounds(wmfLineTo.getPoint());
        } else {
            Point point = wmfLineTo.getPoint();
            // The renderer is held through its PathBuilder type, which supplies addLine, getState
            // and setCurrentPoint.
            PathBuilder pathBuilder = renderContext2.getRenderer();
            // Line from the current position to the target, which then becomes the current position.
            pathBuilder.addLine(pathBuilder.getState().getCurrentPoint(), Point.to_PointF(point));
            // The target is converted with Point.to_PointF a second time here, after the line has
            // been added, so the segment's start point was read before this update.
            pathBuilder.setCurrentPoint(Point.to_PointF(point));
        }
    }
}
