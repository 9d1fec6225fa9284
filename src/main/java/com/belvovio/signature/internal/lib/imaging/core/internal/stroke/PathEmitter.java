/*
 * Replays path data into a PathSink, then calls its finish3 once. PathItemList items replay
 * themselves in forward order, or reversed for the outline variant; AWT shapes are walked segment
 * by segment, each segment mapped to the matching move, line, quad, cubic or close call.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.imaging.core.internal.pathdata.PathItemList;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

/**
 * Path emitter — replays paths to the path sinks.
 */
public class PathEmitter
{
    //region Public entry points

    public static void emitPaths(PathItemList path, PathSink sink)
    {
        emitIterator(path.forwardItems(), sink);
    }

    public static void emitOutlinePaths(PathItemList path, PathSink sink)
    {
        emitIterator(path.reverseItems(), sink);
    }

    private static void emitIterator(Iterator<PathItem> iterator, PathSink sink)
    {
        while (iterator.hasNext())
        {
            PathItem item = iterator.next();
            item.replay(sink);
        }
        sink.finish3();
    }

    //endregion

    //region AWT Shape emission

    /**
     * Replays an AWT {@link Shape} to a {@link PathSink}, segment by segment.
     */
    public static void emitShape(Shape shape, PathSink sink)
    {
        // A null shape returns at once, so the sink gets no commands and no finish3 call.
        if (shape == null) return;
        emitPathIterator(shape.getPathIterator(null), sink);
    }

    public static void emitPathIterator(PathIterator iter, PathSink sink)
    {
        // Six floats fit the largest segment, a cubic's two control points plus end point; any
        // other segment type is skipped, and the winding rule is not passed on.
        float[] c = new float[6];
        while (!iter.isDone())
        {
            switch (iter.currentSegment(c))
            {
                case PathIterator.SEG_MOVETO: sink.moveTo(c[0], c[1]); break;
                case PathIterator.SEG_LINETO: sink.lineTo2(c[0], c[1]); break;
                case PathIterator.SEG_QUADTO: sink.quadTo2(c[0], c[1], c[2], c[3]); break;
                case PathIterator.SEG_CUBICTO: sink.curveTo2(c[0], c[1], c[2], c[3], c[4], c[5]); break;
                case PathIterator.SEG_CLOSE: sink.closePath2(); break;
            }
            iter.next();
        }
        sink.finish3();
    }

    //endregion
}
