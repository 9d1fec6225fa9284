/*
 * Mutable state that one execute run shares across the renderer handlers: the anchor and current
 * points, the coordinates of the item being handled, the output items, an optional fill path to
 * report, the tangent, and the done flag that stops further handling.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.imaging.codec.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.path.PathItemList;

class OneBppIndexedSource {

    /**
     * offset and limit are filled in by ShapePathRenderer.buildState; a limit of zero turns off
     * the distance cutoff.
     */
    float offset;
    float limit;
    float pointX = 0.0f;
    float pointY = 0.0f;
    float lastX = 0.0f;
    float lastY = 0.0f;
    float[] coords;
    PointF2 tangent;
    PathItemList items = new PathItemList();
    FillStrokePath fillStroke = null;

    public boolean done = false;
}
