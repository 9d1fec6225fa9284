/*
 * Replays path data into a PathSink, either from a PathItemList in forward or reverse order or
 * from a java.awt Shape's path iterator. Every replay that runs ends with one finish call on the
 * sink.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

public class PathEmitter {
    /**
     * Each item dispatches itself to the sink in list order.
     */
    public static void emitOutline(PathItemList pathItems, PathSink sink) {
        emitIterator(pathItems.iterate(), sink);
    }

    /**
     * Same as emitOutline but visits items from last to first.
     */
    public static void emitAlternateOutline(PathItemList pathItems, PathSink sink) {
        emitIterator(pathItems.iterateReverse(), sink);
    }

    private static void emitIterator(Iterator<PathItem> iterator, PathSink sink) {
        while (iterator.hasNext()) {
            PathItem item = iterator.next();
            item.dispatch(sink);
        }
        sink.finish();
    }

    public static void emitShape(Shape shape, PathSink sink) {
        // A null shape sends nothing, not even finish.
        if (shape == null) {
            return;
        }
        emitPath(shape.getPathIterator(null), sink);
    }

    public static void emitPath(PathIterator pathIterator, PathSink sink) {
        // Six floats hold the most points any segment returns: the two control points and end
        // point of a cubic.
        float[] arr = new float[6];
        while (!pathIterator.isDone()) {
            // Codes 0 to 4 are PathIterator's move, line, quad, cubic and close constants; from
            // emitShape the coordinates arrive untransformed, since the iterator gets a null
            // transform.
            switch (pathIterator.currentSegment(arr)) {
                case 0:
                    sink.moveTo(arr[0], arr[1]);
                    break;
                case 1:
                    sink.lineTo(arr[0], arr[1]);
                    break;
                case 2:
                    sink.quadTo(arr[0], arr[1], arr[2], arr[3]);
                    break;
                case 3:
                    sink.curveTo(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
                    break;
                case 4:
                    sink.closePath();
                    break;
            }
            pathIterator.next();
        }
        sink.finish();
    }
}
