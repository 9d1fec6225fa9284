/*
 * Supplies the path for curve objects to the shared path-shape handling. The curve's points and
 * point types are converted into a styled path. It returns null when the object is not a curve or
 * has no points. A null path makes the base class skip drawing and bounds. renderEnd does nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.cdr.render.CdrPathBuilder;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrPath;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;

/**
 * Path renderer for <see cref="CdrCurve"/> object.
 */
public class CurvePathHandler extends PathShapeHandler {
    @Override
    protected StyledPath createPath(CdrObject obj, CdrPageRenderer context) {
        final CdrCurve cdrCurve = TypeHelper.as(obj, CdrCurve.class);
        if (cdrCurve == null) return null;

        final PointD[] points = cdrCurve.getPoints();
        if (points == null) return null;

        // An empty point array is treated the same as a missing one and yields null.
        if (points.length != 0) {
            return CdrPathBuilder.toGraphicsPath(CdrPath.fromPoints(points, cdrCurve.getPointTypes()));
        }

        return null;
    }

    @Override
    public void renderEnd(CdrPageRenderer context, CdrObject obj) {
    }
}
