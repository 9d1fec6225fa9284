/*
 * Renders an arc record. In a dry run it only grows the context bounds by the arc's bounding
 * rectangle. Otherwise it appends the arc to the context path and moves the path's current point
 * to the arc's end point, so the next drawing continues from there.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class ArcRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext) {
        WmfArc objArc = Operators.as(wmfObject, WmfArc.class);
        // Operators.as returns null for a record of any other type, and that case becomes an
        // ArgumentException naming this renderer and the record's type.
        if (objArc == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        if (dryRun)
        {
            renderContext.extendBounds(objArc.getRectangle());
            return;
        }
        Point endArc = objArc.getEndArc();
        PathBuilder path = renderContext.getPath();
        path.addArc(objArc.getRectangle(), objArc.getStartArc(), endArc);
        path.setCurrentPoint(Point.to_PointF(endArc));
    }
}
