/*
 * Collects figures added by addFigure and sends every drawing call to the most recently added one.
 * So addFigure must come first, or moveTo, lineTo, curveTo, cubicTo, quadTo and closeFigure throw
 * ApplicationException. Bounds are optional: until setBounds is called, getBounds builds them from
 * the style's origin and size on every call. copy gives a new geometry on the same style, with
 * copied bounds and the result of copy on each figure.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.common.port.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.port.runtime.ms.System.IDisposable;

import java.util.Iterator;

public class PathGeometry extends ShapeGeometry5 implements IGenericCloneable {
    private final List<Figure2> figures;
    /**
     * Null means not set; setBounds never stores null.
     */
    private Bounds bounds;

    public Bounds getBounds() {
        // When unset, a new Bounds is built on each call, so changing it has no effect here; once
        // set, the stored object itself is returned.
        return bounds == null ? new Bounds(getStyle().getOrigin(), getStyle().getSize()) : bounds;
    }

    public void setBounds(Bounds value) {
        if (null == value) {
            throw new ArgumentNullException("value");
        }
        bounds = value.copy();
    }
    public PathGeometry(ShapeContext style) {
        super(style);
        figures = new List<Figure2>();
    }

    public PathGeometry copy() {
        // The constructor passes the style through setStyle, which stores its own copy.
        PathGeometry copy = new PathGeometry(getStyle());
        copy.bounds = bounds == null ? null : bounds.copy();
        Iterator iterator = figures.iterator();
        try
        {
        	while (iterator.hasNext()) {
                Figure2 figure = (Figure2) iterator.next();
                copy.figures.addItem(figure.copy());
            }
        }
        finally
        {
	        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
	            ((IDisposable)iterator).dispose();
	        }
        }
        return copy;
    }

    public void addFigure(double width, double height, int lineStyle, boolean isInverseY, boolean isTurned) {
        Figure2 figure = new Figure2(width, height, lineStyle, isInverseY, isTurned);
        figures.addItem(figure);
    }

    public void moveTo(double x, double y) {
        lastFigure().moveTo(x, y);
    }

    public void lineTo(double x, double y) {
        lastFigure().lineTo(x, y);
    }

    public void curveTo(double x1, double y1, double x2, double y2) {
        lastFigure().curveTo(x1, y1, x2, y2);
    }

    public void cubicTo(PathPoint b1, PathPoint b2, PathPoint b3) {
        // Each point passes through copy before it reaches the figure, as in quadTo.
        lastFigure().cubicTo(b1.copy(), b2.copy(), b3.copy());
    }

    public void quadTo(PathPoint b1, PathPoint b2) {
        lastFigure().quadTo(b1.copy(), b2.copy());
    }

    public void closeFigure() {
        lastFigure().close();
    }

    private Figure2 lastFigure() {
        // Example: on a fresh geometry with no addFigure call, the first moveTo fails here.
        if (figures.size() == 0) {
            throw new ApplicationException("A Path object has not been added.");
        } else {
            return figures.get_Item(figures.size() - 1);
        }
    }
    
    @Override
    public Object cloneT() {
        return this.copy();
    }
}
