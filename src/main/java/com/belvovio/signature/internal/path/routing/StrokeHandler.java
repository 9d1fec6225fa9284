package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * The stroke handler.
 */
public interface StrokeHandler {
    /**
     * Strokes the current segment of an outline.
     *
     * @param firstOutliner  - outliner receiving the generated geometry
     * @param currentSegment - current data segment
     * @param endPoint       - end point of the segment
     * @param invertType     - offsets of the following segment
     * @param adjoin         - side flag
     */
    void stroke(OutlineStroker firstOutliner, StrokeSegment currentSegment, PointF2 endPoint, Rect2 invertType, boolean adjoin);
}
