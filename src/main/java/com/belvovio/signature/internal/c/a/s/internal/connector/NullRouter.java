/*
 * Router that ignores every argument: route has an empty body, so neither the path builder nor the
 * stroke element changes when this router is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

public class NullRouter implements IRouter {
    @Override
    public void route(PathBuilder builder, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean isLeftPath) {
    }
}
