/*
 * Converts an AWT shape into two parallel arrays, with one point and one type byte per point, and
 * can deep-copy that data. A quadratic segment adds two points and a cubic segment three, each
 * with the segment type repeated, so both arrays always advance together. A close segment sets bit
 * 0x80 on the previous type byte, and indices marked by a PathShape source get bit 0x20. Both
 * buffers grow in steps equal to their own length, at most 500, and are trimmed to the used length
 * at the end.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.rendering.graphics.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.rendering.graphics.engine.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.rendering.graphics.engine.internal.shapes.PathShape;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Encapsulates the geometric data of a graphics path.
 */
public final class PathData implements DeepCloneable {

    /**
     * Points in the path.
     */
    private PointF2[] points;

    /**
     * @return the points
     */
    public PointF2[] getPoints() {
        // Returns the stored array itself, so writes into it change this instance.
        return points;
    }

    /**
     * @param points the points to set
     */
    public void setPoints(PointF2[] points) {
        this.points = points;
    }

    /**
     * Type of each corresponding point in the points array.
     */
    private byte[] pointTypes;

    /**
     * @return the pointTypes
     */
    public byte[] getPointTypes() {
        return pointTypes;
    }

    /**
     * @param pointTypes the pointTypes to set
     */
    public void setPointTypes(byte[] pointTypes) {
        this.pointTypes = pointTypes;
    }

    /**
     * Initializes a new empty instance.
     */
    public PathData() {
    }

    /**
     * Creates a PathData object from the specified shape.
     *
     * @param source Shape from which to extract geometric data.
     */
    public PathData(Shape source) {
        // A shape that is not a PathShape is wrapped and has no marked indices, so none of its
        // type bytes gets the 0x20 bit.
        PathShape wpath;
        HashSet<Integer> wide;
        if (source instanceof PathShape) {
            wpath = (PathShape) source;
            wide = wpath.getMarkedIndices();
        } else {
            wpath = new PathShape(source);
            wide = new HashSet<Integer>();
        }

        int idx = 0, widx = 0;
        byte[] bresult = new byte[20];
        PointF2[] presult = new PointF2[20];
        PathIterator it = wpath.getPathIterator(null);
        float[] coords = new float[6];
        while (!it.isDone()) {
            byte ptt = (byte) it.currentSegment(coords);
            // Checking three and six slots ahead leaves room for at least one cubic segment, the
            // largest, which adds three types and three points; for example a length of 20 grows
            // to 40, then 80, and once the length passes 500 each step adds 500.
            if (idx + 3 >= bresult.length) {
                int len = bresult.length;
                if (len > 500) {
                    len = 500;
                }
                bresult = Arrays.copyOf(bresult, bresult.length + len);
            }

            if (widx + 6 >= presult.length) {
                int len = presult.length;
                if (len > 500) {
                    len = 500;
                }
                presult = Arrays.copyOf(presult, presult.length + len);
            }
            switch (ptt) {
                case PathIterator.SEG_MOVETO:
                    bresult[idx++] = ptt;
                    presult[widx++] = new PointF2(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    bresult[idx++] = ptt;
                    presult[widx++] = new PointF2(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    bresult[idx++] = ptt;
                    bresult[idx++] = ptt;
                    presult[widx++] = new PointF2(coords[0], coords[1]);
                    presult[widx++] = new PointF2(coords[2], coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    bresult[idx++] = ptt;
                    bresult[idx++] = ptt;
                    bresult[idx++] = ptt;
                    presult[widx++] = new PointF2(coords[0], coords[1]);
                    presult[widx++] = new PointF2(coords[2], coords[3]);
                    presult[widx++] = new PointF2(coords[4], coords[5]);
                    break;
                // Example: a move, a line and a cubic followed by a close give types 0, 1, 3, 3,
                // 3, and the last byte becomes 3 | 0x80.
                case PathIterator.SEG_CLOSE:
                    // mark the last point as closing the subpath
                    bresult[idx - 1] |= 0x80;
                    break;
                default:
                    break;
            }
            it.next();
        }
        Iterator<Integer> itf = wide.iterator();
        while (itf.hasNext()) {
            bresult[itf.next()] |= 0x20;
        }
        // Trimming to idx and widx drops the unused tail of the grown buffers.
        this.setPointTypes(Arrays.copyOf(bresult, idx));
        this.setPoints(Arrays.copyOf(presult, widx));
    }

    /**
     * Returns a deep copy of the current instance.
     *
     * @return A value that represents a deep copy of the current instance
     */
    public Object deepClone() {
        PathData result = new PathData();

        // If either array is null, the clone keeps both arrays null.
        if (this.pointTypes == null || this.points == null) {
            return result;
        }

        // If either array is empty, both are set to new empty arrays even when the other one has
        // entries.
        if (this.pointTypes.length == 0 || this.points.length == 0) {
            result.setPoints(new PointF2[0]);
            result.setPointTypes(new byte[0]);
            return result;
        }

        byte[] types = new byte[this.pointTypes.length];
        DotNetArray.copy(this.pointTypes, 0, types, 0, this.pointTypes.length);
        PointF2[] points = new PointF2[this.points.length];

        // Each point is rebuilt from its coordinates, so the clone shares no PointF2 object with
        // this instance.
        for (int i = 0; i < this.points.length; i++) {
            points[i] = new PointF2(this.points[i].getX(), this.points[i].getY());
        }

        result.setPoints(points);
        result.setPointTypes(types);

        return result;
    }
}
