/*
 * Rebuilds EMF+ path data as a StyledPath by grouping consecutive points of the same point type
 * into polyline or cubic curve runs inside figures. toPath converts the record's points and types
 * and hands them to toPathFromPoints. That method walks the points once and calls flushFigure
 * whenever the point type changes or the input ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPathPointType;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class PathConverter {
    private PathConverter() {
    }

    public static StyledPath toPath(EmfPlusPath emfPlusPath) {
        // A path with bit 0x1000 set in its point flags is not converted and yields null.
        if ((emfPlusPath.getPathPointFlags() & 0x1000) == 0x1000) {
            return null;
        }

        FloatPoint[] points = PointConverter.convertPoints(emfPlusPath.getPathPoints());
        return toPathFromPoints(points, TypeHelper.cast(emfPlusPath.getPathPointTypes(), EmfPlusPathPointType[].class));
    }

    /**
     * info needs an entry for every point, and a non-empty input must begin with a type 0 point;
     * otherwise flushFigure receives a null figure and throws. Example: types 0,1,1,3,3,3 give a
     * polyline over points 0 to 2 and a cubic run over points 2 to 5. The start point joins the
     * run that follows it, and the last point of a run is copied to begin the next one.
     */
    public static StyledPath toPathFromPoints(FloatPoint[] points, EmfPlusPathPointType[] info) {
        StyledPath result = new StyledPath();
        result.setFillMode(1);

        List<FloatPoint> buffer = new List<FloatPoint>();
        PathFigure current = null;
        int lastPointType = 0;
        int flags = 0;
        if (points == null) {
            return result;
        }
        for (int i = 0; i < points.length; i++) {
            if (lastPointType != 0 && lastPointType != info[i].getType()) {
                // When we get here lastPointType != 0 so it can't be a figure start.
                // i > 0 because if i == 0, lastPointType == 0;
                flushFigure(current, buffer, lastPointType);
                buffer.clear();

                if (info[i].getType() != 0 && i > 0) {
                    buffer.addItem(points[i - 1].copy());
                }
            }

            // type 0 starts a new figure
            if (info[i].getType() == 0) {
                buffer.clear();
                if (current != null && current.getSegmentCount() > 0) {
                    // Whether a figure is closed comes from flag 8 of its last point, and figures
                    // with no segments are dropped.
                    current.setClosed((flags & 8) == 8);
                    result.addFigure(current);
                }

                current = new PathFigure();
            }
            buffer.addItem(points[i].copy());
            lastPointType = info[i].getType();
            flags = info[i].getFlags();
        }

        if (buffer.size() > 0) {
            flushFigure(current, buffer, lastPointType);
        }

        if (current != null && current.getSegmentCount() > 0) {
            current.setClosed((flags & 8) == 8);
            result.addFigure(current);
        }

        return result;
    }

    private static void flushFigure(PathFigure current, List<FloatPoint> buffer, int lastPointType) {
        if (current == null) {
            throw new ArgumentNullException("figure");
        }

        // 3: Bezier points, 1: line points
        if (lastPointType == 3) {
            current.addCubicCurves(buffer.toArray(new FloatPoint[0]));
        } else if (lastPointType == 1 && buffer.size() > 1) {
            current.addPolyline(buffer.toArray(new FloatPoint[0]));
        }
    }
}
