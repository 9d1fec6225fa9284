/*
 * Converts a stored path, given as points plus one pair of type values per point, into an
 * Annotation2 of figures. createPath skips paths whose version has bit 0x1000 set and otherwise
 * hands the points and types to createPathFigures. That method walks the points once, gathering
 * consecutive points of the same low type into a segment and starting a new figure at each low
 * type 0. addFigure writes each finished segment into the current figure as curves for type 3 or
 * lines for type 1, and bit 8 of the last high value decides whether a figure is closed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.data.PatternSet;
import com.belvovio.signature.internal.c.a.pd.internal.data.NibblePair;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class PathFactory {

    public static Annotation2 createPath(PatternSet path) {
        // paths with flag 0x1000 set are not converted
        if ((path.getVersion() & 0x1000) == 0x1000) {
            return null;
        } else {
            return createPathFigures(PointConverter.toPoints(path.getPoints()), TypeUtils.castArray(path.getSegments(), NibblePair[].class));
        }
    }

    /**
     * types must have at least as many entries as points, because types[i] is read for every
     * point; a null points array returns an empty path that already has fill mode 1.
     */
    public static Annotation2 createPathFigures(PointF2[] points, NibblePair[] types) {
        Annotation2 fillPath = new Annotation2();
        fillPath.setFillMode(1);

        ObjectList<PointF2> segmentPoints = new ObjectList<>();
        int currentSegmentType = 0;
        BlankElement figure = null;
        int lastTypeFlags = 0;

        if (points == null) {
            return fillPath;
        }

        for (int i = 0; i < points.length; i++) {
            // On a change of type the finished segment is flushed, and a new drawn segment starts
            // with a copy of the previous point so the pieces join. A type 0 start point stays in
            // the following segment because no flush happens while the current type is 0. Trace
            // for types 0,1,1,3,3,3: points 0 to 2 are added as lines at point 3, and the curve
            // segment then restarts with point 2 and takes points 3 to 5.
            if ((currentSegmentType != 0) && (currentSegmentType != types[i].getLow())) {
                addFigure(figure, segmentPoints, currentSegmentType);

                // close current segment
                segmentPoints.clear();

                if ((types[i].getLow() != 0) && (i > 0)) {
                    // start new segment
                    segmentPoints.addItem(points[i - 1].copy());
                }
            }

            // Low type 0 starts a new figure; the previous one is added only if it received
            // points, closed or not by bit 8 of the last point's high value.
            if (types[i].getLow() == 0) {
                segmentPoints.clear();
                if ((figure != null) && (figure.getCount() > 0)) {
                    figure.setClosed((lastTypeFlags & 8) == 8);
                    fillPath.addElement(figure);
                }

                figure = new BlankElement();
            }

            segmentPoints.addItem(points[i].copy());
            currentSegmentType = types[i].getLow();
            lastTypeFlags = types[i].getHigh();
        }

        // After the loop the pending segment and figure are flushed the same way; if no point had
        // low type 0 before a flush, figure is still null and addFigure throws
        // ArgumentNullException.
        if (segmentPoints.size() > 0) {
            addFigure(figure, segmentPoints, currentSegmentType);
        }

        if ((figure != null) && (figure.getCount() > 0)) {
            figure.setClosed((lastTypeFlags & 8) == 8);
            fillPath.addElement(figure);
        }

        return fillPath;
    }

    private static void addFigure(BlankElement figure, ObjectList<PointF2> segment, int currentType) {
        if (figure == null) {
            throw new ArgumentNullException("figure");
        }

        // Only types 3 and 1 add geometry, and lines need at least two points; segments of other
        // types, such as a lone start point, are dropped.
        if (currentType == 3) {
            // curves
            figure.addCurves(segment.toArray(new PointF2[0]));
        } else if ((currentType == 1) && (segment.size() > 1)) {
            // line
            figure.addLines(segment.toArray(new PointF2[0]));
        }
    }

    private PathFactory() {
    }
}
