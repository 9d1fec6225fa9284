package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BoundsHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ObjectCloner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Represents a series of connected lines and curves.
 */
@Attribute2
public final class GraphicsPath3 extends GraphicsBase {

    /**
     * The figure order matters for reverse, for addPath with connect, and for the per-figure
     * bounds arrays.
     */
    private final ObjectList<GraphicsPath2> figures = new ObjectList<GraphicsPath2>();
    /**
     * Kept as a plain int and never validated. 0 is both the default and the value reset restores.
     */
    private int fillMode;

    /**
     * Initializes a new instance of the GraphicsPath class with the default fill mode value 0.
     */
    public GraphicsPath3() {

    }

    /**
     * Initializes a new instance of the GraphicsPath class with specified figures
     * and the default fill mode value 0.
     *
     * @param figures Specifies an array of {@link GraphicsPath2} objects.
     */
    public GraphicsPath3(GraphicsPath2[] figures) {
        this(figures, 0);
    }

    /**
     * Initializes a new instance of the GraphicsPath class with specified figures
     *
     * @param figures Specifies an array of {@link GraphicsPath2} objects.
     * @param fillMode The fill mode specifies how the interior of this {@link GraphicsPath3} is determined.
     */
    public GraphicsPath3(GraphicsPath2[] figures, int fillMode) {
        if (figures == null) {
            throw new ArgumentNullException("figures");
        }
        // Null elements in the array are not rejected here.
        this.figures.addRange(ArrayUtils.toList(figures));
        this.fillMode = fillMode;
    }

    /**
     * Initializes a new instance of the GraphicsPath class with specified fill mode.
     *
     * @param fillMode The fill mode specifies how the interior of this {@link GraphicsPath3} is determined.
     */
    public GraphicsPath3(int fillMode)

    {
        this.fillMode = fillMode;
    }

    /**
     * Determines how the interior of this {@link GraphicsPath3} is determined.
     */
    public final int getFillMode() {
        return this.fillMode;
    }

    public final void setFillMode(int value) {
        this.fillMode = value;
    }

    /**
     * Retrieves the collection of {@link GraphicsPath2} objects that comprise this {@link GraphicsPath3}.
     *
     * @return an array of {@link GraphicsPath2} that represents the collection of {@link GraphicsPath2} objects that comprise this {@link GraphicsPath3}.
     */
    public final GraphicsPath2[] getFigures() {
        return this.figures.toArray(new GraphicsPath2[0]);
    }

    /**
     * Gets a rectangle that bounds this  {@link GraphicsPath3} object.
     *
     * @return A {@link RectangleF2} structure that bounds this {@link GraphicsPath3}.
     */
    @Override
    public final RectangleF2 getBounds() {
        // Builds one rectangle per figure in list order, then takes the union. With no figures, an
        // empty array is passed to BoundsHelper.union.
        int figuresCount = this.figures.size();
        RectangleF2[] rects = new RectangleF2[figuresCount];
        for (int i = 0; i < figuresCount; i++) {
            rects[i] = this.figures.get_Item(i).getBounds();
        }

        return BoundsHelper.union(rects);
    }

    /**
     * Restores the no-argument constructor's state: no figures and fill mode 0.
     */
    public final void reset() {
        figures.clear();
        fillMode = 0;
    }

    /**
     * Reverses the order of the figures and of the points in each figure.
     * This method has no effect if there are no entries in the graphics path.
     */
    public final void reverse() {
        // Points inside each figure are reversed first, then the figure order, so the whole path
        // is traced end to start; for example, [A, B] becomes [B', A'].
        Iterator iterator = this.figures.iterator();
        try {
            while (iterator.hasNext()) {
                ((GraphicsPath2) iterator.next()).reverse();
            }
        } finally {
            // Disposes the iterator even if a figure throws, but only when the iterator implements
            // Disposable.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        this.figures.reverse();
    }

    public final boolean isVisible(float x, float y) {
        return isVisible(new PointF2(x, y));
    }


    public final boolean isVisible(PointF2 point) {
        throw new NotImplementedException();
    }


    public final boolean isVisible(int x, int y) {
        return isVisible(new PointF2(x, y));
    }

    public final boolean isVisible(Point2 point) {
        return isVisible(Point2.to_PointF(point));
    }

    public final boolean isVisible(float x, float y, RecordingGraphics g) {
        return isVisible(new PointF2(x, y), g);
    }

    public final boolean isVisible(PointF2 point, RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public final boolean isVisible(int x, int y, RecordingGraphics g) {
        return isVisible(new PointF2(x, y), g);
    }

    public final boolean isVisible(Point2 pt, RecordingGraphics g) {
        return isVisible(Point2.to_PointF(pt), g);
    }

    public final boolean isOutlineVisible(float x, float y, Pen2 pen) {
        return isOutlineVisible(new PointF2(x, y), pen);
    }


    public final boolean isOutlineVisible(PointF2 point, Pen2 pen) {
        throw new NotImplementedException();
    }

    public final boolean isOutlineVisible(float x, float y, Pen2 pen, RecordingGraphics g) {
        return isOutlineVisible(new PointF2(x, y), pen, g);
    }


    public final boolean isOutlineVisible(PointF2 point, Pen2 pen, RecordingGraphics g) {
        throw new NotImplementedException();
    }


    public final boolean isOutlineVisible(int x, int y, Pen2 pen) {
        return isOutlineVisible(new PointF2(x, y), pen);
    }


    public final boolean isOutlineVisible(Point2 point, Pen2 pen) {
        return isOutlineVisible(Point2.to_PointF(point), pen);
    }

    public final boolean isOutlineVisible(int x, int y, Pen2 pen, RecordingGraphics g) {
        return isOutlineVisible(new PointF2(x, y), pen, g);
    }


    public final boolean isOutlineVisible(Point2 point, Pen2 pen, RecordingGraphics g) {
        return isOutlineVisible(Point2.to_PointF(point), pen, g);
    }

    public final void flatten() {
        throw new NotImplementedException();
    }

    public final void flatten(ClipPath matrix) {
        throw new NotImplementedException();
    }

    public final void flatten(ClipPath matrix, float flatness) {
        throw new NotImplementedException();
    }

    public final void widen(Pen2 pen) {
        throw new NotImplementedException();
    }

    public final void widen(Pen2 pen, ClipPath matrix) {
        throw new NotImplementedException();
    }

    public final void widen(Pen2 pen, ClipPath matrix, float flatness) {
        throw new NotImplementedException();
    }

    public final void warp(PointF2[] destPoints, RectangleF2 srcRect) {
        throw new NotImplementedException();
    }

    public final void warp(PointF2[] destPoints, RectangleF2 srcRect, ClipPath matrix) {
        throw new NotImplementedException();
    }

    public final void warp(PointF2[] destPoints, RectangleF2 srcRect, ClipPath matrix, int mode) {
        throw new NotImplementedException();
    }

    public final void warp(PointF2[] destPoints, RectangleF2 srcRect, ClipPath matrix, int mode, float flatness) {
        throw new NotImplementedException();
    }

    /**
     * Adds the specified figure to this   {@link GraphicsPath3}.
     *
     * @param figure The figure to add to this   {@link GraphicsPath3}.
     */
    public final void addFigure(GraphicsPath2 figure) {
        if (figure == null) {
            throw new ArgumentNullException("figure");
        }
        figures.addItem(figure);
    }

    /**
     * Adds a collection of figures to this {@link GraphicsPath3}.
     *
     * @param figures Array of {@link GraphicsPath2}, represents figures objects to add to this {@link GraphicsPath3}.
     */
    public final void addFigures(GraphicsPath2[] figures) {
        if (figures == null) {
            throw new ArgumentNullException("figures");
        }
        this.figures.addRange(ArrayUtils.toList(figures));
    }

    /**
     * Removes the specified figure from this {@link GraphicsPath3}.
     *
     * @param figure The figure to remove from this {@link GraphicsPath3}
     */
    public final void removeFigure(GraphicsPath2 figure) {
        if (figure == null) {
            throw new ArgumentNullException("figure");
        }
        figures.removeItem(figure);
    }

    /**
     * Removes the collection of the specified figures from this {@link GraphicsPath3}.
     *
     * @param figures array of {@link GraphicsPath2}, represents figures objects to remove from this {@link GraphicsPath3}.
     */
    public final void removeFigures(GraphicsPath2[] figures) {
        if (figures == null) {
            throw new ArgumentNullException("figures");
        }
        // Each element is removed in turn via removeItem, and a null element is not rejected here.
        for (GraphicsPath2 g : figures) {
            this.figures.removeItem(g);
        }
    }

    /**
     * Adds the figures of the specified {@link GraphicsPath3} object to this path as new figures.
     *
     * @param addingPath The {@link GraphicsPath3} object to add to the current {@link GraphicsPath3}.
     */
    public final void addPath(GraphicsPath3 addingPath) {
        addPath(addingPath, false);
    }

    /**
     * Adds the figures of the specified {@link GraphicsPath3} object to this path. If the connect parameter is true,
     * the shapes of the first added figure are appended to the last figure of this path.
     *
     * @param addingPath The {@link GraphicsPath3} object to add to the current {@link GraphicsPath3}.
     * @param connect Boolean value that specifies whether the first figure in the added path is part of
     *            the last figure in the current path.
     */
    public final void addPath(GraphicsPath3 addingPath, boolean connect) {
        if (addingPath == null) {
            throw new ArgumentNullException("addingPath");
        }
        // An added path with no figures changes nothing, whatever connect is.
        if (!addingPath.figures.isEmpty()) {
            ObjectList.ObjectListIterator iterator = addingPath.figures.iterator();
            // When connect is set and this path has figures, the first added figure's shapes merge
            // into this path's last figure. The iterator then skips that figure so it is not added
            // again, so [A, B] plus [C, D] gives [A, B+C, D]. On an empty path connect has no
            // effect and every figure is added.
            if (connect && !this.figures.isEmpty()) {
                GraphicsPath2 firstAddedFigure = addingPath.figures.get_Item(0);
                this.figures.get_Item(this.figures.size() - 1).addShapes(firstAddedFigure.getShapes());
                if (iterator.hasNext()) {
                    iterator.next();
                }
            }

            // The remaining figures are appended in their original order.
            while (iterator.hasNext()) {
                ((ObjectList) this.figures).addItem(iterator.next());
            }
        }
    }

    /**
     * Returns a rectangle that bounds this  {@link GraphicsPath3} when this {@link GraphicsPath3} is transformed by
     * the specified matrix.
     *
     * @param matrix {@link ClipPath} that defines the transform to apply to the current {@link GraphicsPath3}.
     * @return A {@link RectangleF2} that represents the rectangle that bounds this  {@link GraphicsPath3} when the transform specified by the matrix parameter is applied to it.
     */
    @Override
    public final RectangleF2 getBounds(ClipPath matrix) {
        // Same as getBounds, but each figure's bounds are taken under the matrix before the union.
        int figuresLen = this.figures.size();
        RectangleF2[] rects = new RectangleF2[figuresLen];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = this.figures.get_Item(i).getBounds(matrix);
        }
        return BoundsHelper.union(rects);
    }

    /**
     * Returns a rectangle that bounds this  {@link GraphicsPath3} object when a specified matrix is used to transform this
     * {@link GraphicsPath3} object and a specified {@link Pen2} object is used to draw this {@link GraphicsPath3}.
     *
     * @param matrix A {@link ClipPath} that specifies a transform to apply to this {@link GraphicsPath3} object before outlining
     *  this {@link GraphicsPath3}.
     * @param pen A {@link Pen2} that specifies the pen to draw this {@link GraphicsPath3} with when computing the result rectangle.
     * @return A  {@link RectangleF2} that represents a rectangle that bounds this {@link GraphicsPath3} object when the
     * transform specified by the matrix parameter is applied to it and it is outlined by the pen parameter.
     */
    @Override
    public final RectangleF2 getBounds(ClipPath matrix, Pen2 pen) {
        // Takes each figure's bounds under both the matrix and the pen outline, then the union.
        int figuresLen = this.figures.size();
        RectangleF2[] rects = new RectangleF2[figuresLen];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = this.figures.get_Item(i).getBounds(matrix, pen);
        }
        return BoundsHelper.union(rects);
    }

    public GraphicsPath3 deepClone() {
        return (GraphicsPath3) ObjectCloner.deepClone(this);
    }

    @Override
    public final void transform(ClipPath transform) {
        // Transforms each figure in turn, with the same iterator disposal as reverse.
        Iterator iterator = this.figures.iterator();
        try {
            while (iterator.hasNext()) {
                ((GraphicsPath2) iterator.next()).transform(transform);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
