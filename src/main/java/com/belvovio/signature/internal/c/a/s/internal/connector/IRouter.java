/*
 * Common entry point for the routers in this package: each receives the path builder, the stroke
 * element, a connection point, a bounding box and the side flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

public interface IRouter {
    void route(PathBuilder pathBuilder, StrokeElement strokeElement, PointF2 point, BoundingBox boundingBox, boolean isLeftPath);
}
