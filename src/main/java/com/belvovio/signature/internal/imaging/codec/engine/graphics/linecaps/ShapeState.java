/*
 * The shape renderer's context extends the base state with the flattened clone of the source shape
 * and its recorded subpaths, segments and closed flags. It also holds the closed state of the
 * subpath that set the start distance, the offset scale, and the limit-circle crossing used when
 * completing the path.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.imaging.codec.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Segment;

import java.util.List;

class ShapeState extends OneBppIndexedSource {

    public GraphicsPath2 path;
    public List<GraphicsPath2> subpaths;
    public List<List<Segment>> segmentLists;
    public List<Boolean> closedFlags;
    public boolean startClosed = false;
    public float offsetDistance;
    public PointF2 intersection = null;
}
