/*
 * Builds a path from a CdrPolygon's points and point types with bK.b.a. When the polygon's parent
 * is a CdrPolygonTransform, the path is reshaped by it, and the result is converted to F for
 * PathShapeHandler. Non-polygons and null or empty point arrays return null.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygonTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;

/**
 * Builds the path of a polygon, applying the parent's polygon transform if there is one.
 */
public class PolygonHandler extends PathShapeHandler {

    @Override
    protected F createPath(CdrObject cdrObject, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        CdrPolygon cdrPolygon = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(cdrObject, CdrPolygon.class);
        if (cdrPolygon == null) return null;

        PointD[] points = cdrPolygon.getPoints();
        // A null or empty point array yields no path instead of an empty one.
        if (points == null) return null;
        if (points.length == 0) return null;

        com.belvovio.signature.internal.c.a.i.internal.bK.b path = com.belvovio.signature.internal.c.a.i.internal.bK.b.a(points,
                cdrPolygon.getPointTypes());
        // The parent type is checked first so the cast on the next line succeeds. Polygons without
        // such a parent keep their plain path.
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(cdrPolygon.getParent(), CdrPolygonTransform.class)) {
            path = com.belvovio.signature.internal.c.a.i.internal.bD.c.a((CdrPolygonTransform) cdrObject.getParent(), path);
        }

        // A null from the transform step stays null rather than being converted.
        return path != null ? com.belvovio.signature.internal.c.a.i.internal.bD.c.a(path) : null;
    }

    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }
}
