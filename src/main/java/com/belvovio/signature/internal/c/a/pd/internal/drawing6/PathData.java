/*
 * Converts a java.awt Shape into two parallel arrays, points and one type byte per point, and
 * makes deep copies of such data. The Shape constructor walks the shape's path iterator once and
 * appends a point and a type byte for each coordinate pair, so both arrays stay index-aligned.
 * Close segments add no entry but set a high bit on the preceding type byte, and marker indices
 * reported by an AreaGeometry set another bit. Both arrays grow in chunks during the walk and are
 * trimmed to their used length at the end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.AreaGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Encapsulates the graphics data for a GraphicsPath or Region object...
 * The PathData class encapsulates the Points and Types arrays that comprise the graphics data for GraphicsPath objects. This class cannot be inherited.
 */
public final class PathData implements DeepCloneable {
    private FloatPoint[] points;
    private byte[] segmentTypes;

    /**
     * Initializes a new instance of the PathData class...
     */
    public PathData() {
    }

    public PathData(Shape shape) {
        AreaGeometry gp;
        HashSet<Integer> closePoints;
        // Only an AreaGeometry supplies marker indices; any other shape is wrapped in one and gets
        // an empty marker set.
        if (shape instanceof AreaGeometry) {
            gp = (AreaGeometry) shape;
            closePoints = gp.getMarkerIndices();
        } else {
            gp = new AreaGeometry(shape);
            closePoints = new HashSet<Integer>();
        }

        // Both arrays start with 20 slots, and the Len counters track how many are filled.
        byte[] segmentTypes = new byte[20];
        int segmentTypesLen = 0;
        int segmentTypesInc = 500;

        float[] coords = new float[6];
        FloatPoint[] points = new FloatPoint[20];
        int pointsLen = 0;
        int pointsInc = 500;

        int geometryType;
        for (PathIterator pathIterator = gp.getPathIterator(null); !pathIterator.isDone(); pathIterator.next()) {
            geometryType = pathIterator.currentSegment(coords);

            // Grow the arrays when the next segment may not fit.
            if (segmentTypesLen + 3 >= segmentTypes.length) {
                // The array doubles while it is under 500 slots and then grows by 500 at a time,
                // e.g. 20, 40, 80, 160, 320, 640, 1140. The check above keeps room for the three
                // entries a cubic segment adds.
                int newSize = segmentTypes.length < segmentTypesInc ? segmentTypes.length : segmentTypesInc;
                segmentTypes = Arrays.copyOf(segmentTypes, segmentTypes.length + newSize);
            }
            if (pointsLen + 6 >= points.length) {
                int newSize = points.length < pointsInc ? points.length : pointsInc;
                points = Arrays.copyOf(points, points.length + newSize);
            }
            switch (geometryType) {
                // Each control point and end point gets its own entry, and its type byte repeats
                // the segment type, so a cubic adds three points all typed SEG_CUBICTO.
                case PathIterator.SEG_CUBICTO:
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;

                    points[pointsLen++] = new FloatPoint(coords[0], coords[1]);
                    points[pointsLen++] = new FloatPoint(coords[2], coords[3]);
                    points[pointsLen++] = new FloatPoint(coords[4], coords[5]);
                    break;

                case PathIterator.SEG_QUADTO:
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;

                    points[pointsLen++] = new FloatPoint(coords[0], coords[1]);
                    points[pointsLen++] = new FloatPoint(coords[2], coords[3]);
                    break;

                case PathIterator.SEG_LINETO:
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;

                    points[pointsLen++] = new FloatPoint(coords[0], coords[1]);
                    break;

                // The close flag goes on the type byte of the most recent point, so a close
                // segment adds nothing to either array and the indices stay aligned.
                case PathIterator.SEG_CLOSE:
                    // Flag the last point as closing its subpath.
                    segmentTypes[segmentTypesLen - 1] |= (byte) 0x80;
                    break;

                case PathIterator.SEG_MOVETO:
                    segmentTypes[segmentTypesLen++] = (byte) geometryType;
                    points[pointsLen++] = new FloatPoint(coords[0], coords[1]);
                    break;

                default:
                    break;
            }
        }


        // Flag the marker points reported by the shape.
        for (Integer i : closePoints)
            segmentTypes[i] |= (byte) 0x20;

        // Trimming makes each array's length equal the number of entries written, leaving no
        // trailing null points.
        setSegmentTypes(Arrays.copyOf(segmentTypes, segmentTypesLen));
        setPoints(Arrays.copyOf(points, pointsLen));
    }

    /**
     * Gets the points in the path data.
     */
    public FloatPoint[] getPoints() {
        // The stored array itself is returned, so changes a caller makes to it change this
        // object's data.
        return points;
    }

    public void setPoints(FloatPoint[] value) {
        points = value;
    }

    /**
     * Gets the types of the corresponding points in the path data.
     */
    public byte[] getSegmentTypes() {
        return segmentTypes;
    }

    public void setSegmentTypes(byte[] value) {
        segmentTypes = value;
    }

    /**
     * Creates a deep copy of the current object.
     *
     * @return A deep copy of the current object.
     */
    @Override
    public Object deepClone() {
        PathData clonedObject = new PathData();
        // If either array is unset, the clone has both unset. If either is empty, the clone gets
        // two empty arrays, even when the other array had entries.
        if (segmentTypes == null || points == null)
            return clonedObject;
        if (segmentTypes.length == 0 || points.length == 0) {
            clonedObject.setPoints(new FloatPoint[0]);
            clonedObject.setSegmentTypes(new byte[0]);
            return clonedObject;
        }

        // The type bytes are copied by value and each point is rebuilt from its coordinates, so
        // the clone shares no array or point with this object.
        byte[] segmentTypesCopy = new byte[segmentTypes.length];
        ArrayHelper.copy(ArrayHelper.wrap(segmentTypes), 0, ArrayHelper.wrap(segmentTypesCopy),
                0, segmentTypes.length);
        FloatPoint[] pointsCopy = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++)
            pointsCopy[i] = new FloatPoint(points[i].getX(), points[i].getY());

        clonedObject.setPoints(pointsCopy);
        clonedObject.setSegmentTypes(segmentTypesCopy);
        return clonedObject;
    }
}
