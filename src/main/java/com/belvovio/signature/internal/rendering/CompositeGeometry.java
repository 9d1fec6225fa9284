/*
 * Merges several transformed glyph shapes into one outline and builds it lazily. Shapes are added
 * through getShapes(); the first getSource() call sums their point and contour counts, allocates
 * one PathData of that size, and appends each shape's points (passed through its transform) and
 * contour ends. Double-checked locking on the volatile loaded flag means the merge runs once, even
 * with concurrent callers. Shapes added after that first call are not merged in. copyShape()
 * copies the segment references and bounds into a plain GlyphLayout, without the merged source.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformStateFactory;

public class CompositeGeometry extends GlyphLayout {
    private ShapeList shapes;
    private volatile boolean loaded = false;
    private Object lock = new Object();

    public CompositeGeometry() {
        shapes = new ShapeList();
    }

    public final GlyphLayout copyShape() {
        GlyphLayout result = new GlyphLayout();

        // The new layout gets its own segment list, but the segment objects in it are the same
        // instances as in this one.
        for (MovableSegment moveTo : getGlyphs().getSegments()) {
            result.getGlyphs().getSegments().add(moveTo);
        }

        result.setMaxX(getMaxX());
        result.setMaxY(getMaxY());
        result.setCache(getCache());
        result.setFlags(getFlags());
        result.setMinX(getMinX());
        result.setMinY(getMinY());

        return result;
    }

    // Properties
    public final ShapeList getShapes() {
        return shapes;
    }

    @Override
    public TransformStateFactory getSource() {
        // This first check skips the lock on every call after the merge; the second check inside
        // the lock stops a thread that was waiting from merging again.
        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    // count points and contours of all shapes
                    int pnum = 0;
                    int cnum = 0;

                    for (TransformedShape shape : (Iterable<TransformedShape>) getShapes()) {
                        pnum = pnum + ((PathData) shape.getShape().getSource()).pointCount;
                        // capacity is used as the number of contours in a shape, so cnum sizes the
                        // contourEnds array.
                        cnum = cnum + ((PathData) shape.getShape().getSource()).capacity;
                    }

                    PathData data = PathData.createUninitialized();

                    // allocate the arrays
                    data.xs = new double[pnum];
                    data.ys = new double[pnum];
                    data.pointTypes = new byte[pnum];
                    data.fixedY = new boolean[pnum];
                    data.fixedX = new boolean[pnum];

                    data.contourEnds = new int[cnum];

                    // store all shapes in one composite geometry shape
                    for (TransformedShape shape : (Iterable<TransformedShape>) getShapes()) {
                        GlyphComponent matrix = shape.getTransform();

                        PathData src = (PathData) shape.getShape().getSource();

                        for (int i = 0; i < src.pointCount; i++) {
                            double _x = 0.0, _y = 0.0;
                            // One-element arrays act as out parameters, because transformPoint
                            // returns both coordinates through them.
                            double[] xOut = {_x};
                            double[] yOut = {_y};
                            matrix.transformPoint(
                                    src.xs[i], src.ys[i],
                                    xOut, yOut);
                            _x = xOut[0];
                            _y = yOut[0];
                            // data.pointCount is the running number of points already copied, so
                            // each shape's points are written after those of the shapes before it.
                            data.xs[i + data.pointCount] = _x;
                            data.ys[i + data.pointCount] = _y;

                            data.pointTypes[i + data.pointCount] = src.pointTypes[i];
                            data.fixedY[i + data.pointCount] = src.fixedY[i];
                            data.fixedX[i + data.pointCount] = src.fixedX[i];
                        }
                        // now copy contours initializing ends indexes
                        // with a proper values that take into account
                        // all shapes processed before currently copied one
                        for (int i = 0; i < src.contourEnds.length; i++) {
                            // The end index is shifted by the points already copied, and the
                            // result is kept to 16 bits. For example, if 10 points came before and
                            // the source contour ends at 4, the stored end is 14.
                            data.contourEnds[i + data.capacity] = data.pointCount + (src.contourEnds[i] & 0xFFFF) & 0xFFFF;
                        }

                        // store point offset to modify after processing next shape
                        data.pointCount = data.pointCount + src.pointCount;
                        data.capacity = data.capacity + src.capacity;
                    }

                    // store composite geometry shape data to base class
                    source = data;
                    // Setting loaded after source is written means any thread that reads the
                    // volatile flag as true also sees the merged data.
                    loaded = true;
                }
            }
        }

        return source;
    }

    @Override
    public void setSource(TransformStateFactory value) {
        // This assigns source directly. If called before the first getSource(), the value is
        // replaced by the merged outline.
        source = value;
    }
}
