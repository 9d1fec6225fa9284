/*
 * Keeps an ordered list of PathShape objects and derives whole-path results from it: bounds are
 * the union of each shape's bounds, transform and reverse act on every shape, and getSegments
 * flattens the shapes into one array of line segments. The closed flag is read only by
 * getSegments. There it decides whether a chain of open figures is linked back from its last
 * figure to its first, and whether a lone open figure gets a closing segment. seekSegment and its
 * ShapeCursor let getSegments find the next shape that has segments, wrapping around the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.segments.LineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

@Attribute2
public class GraphicsPath2 extends GraphicsObject {
    private final ObjectList<PathShape> shapes = new ObjectList<>();
    private boolean closed;

    public PathShape[] getShapes() {
        return shapes.toArray(new PathShape[0]);
    }

    @Override
    public RectangleF2 getBounds() {
        RectangleF2[] rectangleFArr = new RectangleF2[shapes.size()];
        for (int index = 0; index < rectangleFArr.length; index++) {
            rectangleFArr[index] = shapes.get_Item(index).getBounds();
        }
        return RectangleUtils.union(rectangleFArr);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean value) {
        closed = value;
    }

    /**
     * Collects the segments of all shapes, joining consecutive open figures with connecting lines;
     * when the path is closed, the last open figure is also linked back to the first one.
     */
    public LineSegment2[] getSegments() {
        // Worked example with open figures A, B and C at indexes 0 to 2 and closed set: the result
        // is A, then A.end to B.start, B, B.end to C.start, C, and finally C.end to A.start. With
        // closed unset, that last link is left out.
        ObjectList objectList = new ObjectList<>();
        // startIndex and endIndex mark the first and the latest open figure of the current chain;
        // -1 means there is no chain.
        int startIndex = -1;
        int endIndex = -1;
        int count = shapes.size();
        for (int currIndex = 0; currIndex < count; currIndex++) {
            PathShape shape = shapes.get_Item(currIndex);
            if (shape.hasSegments()) {
                LineSegment2[] segments = shape.getSegments();
                objectList.addRange(segments);
                Figure figure = TypeHelper.as(shape, Figure.class);
                if (figure != null && !figure.isClosed()) {
                    if (startIndex < 0) {
                        startIndex = currIndex;
                    } else {
                        endIndex = currIndex;
                    }
                    boolean added = false;
                    boolean exit = false;
                    // Finds the next shape with segments after this one, wrapping to index 0, so
                    // its index is at or below currIndex once the search has wrapped.
                    ShapeCursor shapeInfo = seekSegment(currIndex);
                    if (shapeInfo.getShape() != null) {
                        Figure nextFigure = TypeHelper.as(shapeInfo.getShape(), Figure.class);
                        // Adds a link to a following open figure, or, when the path is closed and
                        // the search wrapped, back to the figure that started the chain.
                        if (nextFigure != null && !nextFigure.isClosed() && (shapeInfo.getIndex() > currIndex
                                || shapeInfo.getIndex() < currIndex && shapeInfo.getIndex() == startIndex && closed)) {
                            objectList.addItem(new LineSegment(figure.getEndPoint(), nextFigure.getStartPoint()));
                            exit = true;
                        } else {
                            // Otherwise the chain ends here: in a closed path with at least two
                            // open figures in it, its last figure is joined to its first, and the
                            // markers reset.
                            if (closed && startIndex >= 0 && endIndex > 0) {
                                Figure endShape = (Figure) shapes.get_Item(endIndex);
                                Figure startShape = (Figure) shapes.get_Item(startIndex);
                                objectList.addItem(new LineSegment(endShape.getEndPoint(), startShape.getStartPoint()));
                                exit = true;
                            }
                            startIndex = -1;
                            endIndex = -1;
                        }
                        if (shapeInfo.getIndex() > currIndex) {
                            // Jumps straight to the next shape with segments; the loop's increment
                            // lands on it, and the skipped shapes have no segments to add.
                            currIndex = shapeInfo.getIndex() - 1;
                        } else {
                            // A wrapped or failed search means no later shape has segments, so
                            // this figure is the last and the loop stops after it.
                            added = true;
                        }
                    } else {
                        added = true;
                    }
                    // In a closed path, an open figure not already joined to another gets its own
                    // closing segment from its last end point to its first start point, if it has
                    // more than one segment and those points differ.
                    if (closed && !exit && segments.length > 1 && PointF2.op_Inequality(segments[0].getStartPoint(), segments[segments.length - 1].getEndPoint())) {
                        objectList.addItem(new LineSegment(segments[segments.length - 1].getEndPoint(), segments[0].getStartPoint()));
                    }
                    if (added) {
                        break;
                    }
                }
            }
        }
        return (LineSegment2[]) objectList.toArray(new LineSegment2[0]);
    }

    public void addShape(PathShape shape) {
        shapes.addItem(shape);
    }

    public void addShapes(PathShape[] values) {
        shapes.addRange(ArrayUtils.toList(values));
    }

    public void removeShape(PathShape shape) {
        shapes.removeItem(shape);
    }

    public void removeShapes(PathShape[] values) {
        for (PathShape p : values) {
            shapes.removeItem(p);
        }
    }

    /**
     * Reverses each figure's own direction first and then the order of shapes, so the whole path
     * runs backwards.
     */
    public void reverse() {
        Iterator iter = shapes.iterator();
        try {
            while (iter.hasNext()) {
                Figure figure = TypeHelper.as((PathShape) iter.next(), Figure.class);
                if (figure != null) {
                    figure.reverse();
                }
            }
        } finally {
            if (TypeHelper.is(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        shapes.reverse();
    }

    @Override
    public RectangleF2 getBounds(ClipPath clipPath) {
        RectangleF2[] rectangleFArr = new RectangleF2[shapes.size()];
        for (int index = 0; index < rectangleFArr.length; index++) {
            rectangleFArr[index] = shapes.get_Item(index).getBounds(clipPath);
        }
        return RectangleUtils.union(rectangleFArr);
    }

    @Override
    public RectangleF2 getBounds(ClipPath clipPath, Pen2 pen) {
        RectangleF2[] rectangleFArr = new RectangleF2[shapes.size()];
        for (int index = 0; index < rectangleFArr.length; index++) {
            rectangleFArr[index] = shapes.get_Item(index).getBounds(clipPath, pen);
        }
        return RectangleUtils.union(rectangleFArr);
    }

    @Override
    public void transform(ClipPath matrix) {
        Iterator iter = shapes.iterator();
        try {
            while (iter.hasNext()) {
                ((PathShape) iter.next()).transform(matrix);
            }
        } finally {
            if (TypeHelper.is(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
    }

    /**
     * Starts one past startIndex and steps circularly; if it comes back to startIndex without
     * finding a shape that has segments, the cursor's shape stays null and its index equals
     * startIndex.
     */
    private ShapeCursor seekSegment(int startIndex) {
        ShapeCursor result = new ShapeCursor();
        result.setIndex(startIndex);
        while (result.getShape() == null) {
            result.setIndex(result.getIndex() + 1);
            if (result.getIndex() == shapes.size()) {
                result.setIndex(0);
            }
            if (result.getIndex() == startIndex) {
                break;
            }
            PathShape s = shapes.get_Item(result.getIndex());
            if (s.hasSegments()) {
                result.setShape(s);
            }
        }
        return result;
    }

    /**
     * Returned by seekSegment to carry the found shape, or null, together with the index where the
     * search stopped.
     */
    private static class ShapeCursor {
        private PathShape shape;
        private int index;

        public PathShape getShape() {
            return this.shape;
        }

        public void setShape(PathShape value) {
            this.shape = value;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int value) {
            this.index = value;
        }
    }
}
