package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.core.common.metafiles.mapping.PointMapper;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.records4.ColorRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.PathData;

/**
 * Builds graphics paths from EMF+ point and type arrays.
 */
public final class PathConverter {
    /**
     * Converts path data to a graphics path.
     *
     * @param emfPath Input path data object.
     * @return Converted path, or null if the path data is flagged with 0x1000.
     */
    public static GraphicsPath2 createPath(PathData emfPath) {
        // Any data with bit 0x1000 set yields null instead of a path.
        if ((emfPath.getFlags() & 0x1000) == 4096) {
            return null;
        }
        return createPathFromPoints(PointMapper.toPoints(emfPath.getPoints()),
                TypeUtils.cast(emfPath.getTypes(), ColorRecord[].class));
    }

    /**
     * Converts a sequence of points matched by types sequence to a graphics path.
     *
     * @param points Input points.
     * @param types  Array specifying type of each input point.
     * @return Converted points as a graphics path, or null if points is null.
     */
    public static GraphicsPath2 createPathFromPoints(PointF2[] points, ColorRecord[] types) {
        // Fill mode 1 is set on every path this method returns.
        GraphicsPath2 path = new GraphicsPath2();

        path.setFillMode(1);

        // Points are buffered until the point type changes, then flushed into the current figure
        PathFigure currentFigure = null;
        ItemList2<PointF2> buffer = new ItemList2<PointF2>();
        int lastType = 0;
        int lastFlags = 0;

        // Null points return null. types must have at least as many entries as points, or the loop
        // indexes past its end.
        if (points == null) {
            return null;
        }

        for (int i = 0; i < points.length; i++) {
            // A change of point type flushes the buffered points under the previous type.
            if (lastType != 0 && lastType != types[i].getPointType()) {
                flushFigure(currentFigure, buffer, lastType);
                buffer.clear();

                // type has changed, and this isn't the first point
                if (types[i].getPointType() != 0 && i > 0) {
                    buffer.addItem(points[i - 1].copy());
                }
            }

            // Type 0 starts a new figure. The previous figure is added only if it has children,
            // and it is closed when the last flags had bit 8 set.
            if (types[i].getPointType() == 0) {
                buffer.clear();
                if (currentFigure != null) {
                    if (currentFigure.getChildCount() > 0) {
                        currentFigure.setClosed((lastFlags & 8) == 8);
                        path.addChild(currentFigure);
                    }
                }

                currentFigure = new PathFigure();
            }

            buffer.addItem(points[i].copy());

            lastType = types[i].getPointType();
            lastFlags = types[i].getFlags();
        }

        // Points still buffered at the end are flushed before the last figure is added.
        if (buffer.size() > 0) {
            flushFigure(currentFigure, buffer, lastType);
        }

        if (currentFigure != null) {
            if (currentFigure.getChildCount() > 0) {
                currentFigure.setClosed((lastFlags & 8) == 8);
                path.addChild(currentFigure);
            }
        }

        return path;
    }

    /**
     * Relies on a type-0 point having started a figure. Type 1 needs at least two points to make a
     * polyline. Type 3 passes every buffered point to the bezier. Other types drop the buffer.
     */
    private static void flushFigure(PathFigure figure, ItemList2<PointF2> buffer, int lastType) {
        switch (lastType) {
            case 1:
                if (buffer.size() > 1) {
                    figure.addPolyLine(Point2.fromFloatPoints(buffer.toArray(new PointF2[0])));
                }
                break;

            case 3:
                figure.addBezier(Point2.fromFloatPoints(buffer.toArray(new PointF2[0])));
                break;
        }
    }
}
