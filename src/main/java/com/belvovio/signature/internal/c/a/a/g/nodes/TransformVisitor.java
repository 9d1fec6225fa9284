package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.drawing.text.InsertMode;

import java.util.Iterator;

/**
 Visitor implementation for computing bounding rectangle.
 */
public class TransformVisitor extends ElementVisitor {
    /**
     Lazily created helper computing bounds of Bezier segments.
     */
    private BezierBounds pathCache;

    /**
     last computed bounds
     */
    private FloatRectangle result = new FloatRectangle();

    /**
     Stack of half stroke widths, used to expand the bounds.
     */
    private ObjectStack strokeWidths = new ObjectStack();

    /**
     Determines if result bounds is ready.
     */
    private boolean hasResult;
    /**
     Stack of transform matrices.
     */
    private ObjectStack clipStack = new ObjectStack();

    /**
     Visits a page size node.

     @param s
     Page size node instance.
     */
    @Override
    public void visit(PageSize2 s) {
    }

    /**
     Leaves a page size node.

     @param s
     Page size node instance being left.
     */
    @Override
    public void leave(PageSize2 s) {
    }

    /**
     Visits a canvas.

     @param s
     Canvas instance.
     */
    @Override
    public void visit(Canvas s) {
        // The matrix pushed here is popped in leave(Canvas), so children see the canvas transform
        // combined with their own.
        applyStyle(s);
    }

    /**
     Applies and appends style transformation matrix.

     @param s
     Instance of styled element.
     */
    private void applyStyle(Styled s) {
        Matrix2 matrix = s.getMatrix();

        // A missing matrix becomes a new Matrix2, so every applyStyle pushes exactly one entry and
        // the pops stay balanced.
        if (matrix == null) {
            matrix = new Matrix2();
        }

        if (clipStack.size() > 0) {
            Matrix2 current = (Matrix2) clipStack.peek();
            // Works on a copy so the element's own matrix is left unchanged.
            matrix = matrix.copy();

            // Folds the enclosing accumulated matrix into the copy, so the top of the stack always
            // holds the full transform for the current depth.
            matrix.combine(current, InsertMode.Append);
            clipStack.push(matrix);
        } else {
            clipStack.push(matrix);
        }
    }

    /**
     Leaves a canvas.

     @param s
     Canvas instance.
     */
    @Override
    public void leave(Canvas s) {
        popClip();
    }

    /**
     Pops a current clip.
     */
    private void popClip() {
        clipStack.pop();
    }

    /**
     Visits a text item.

     @param s
     Text item instance.
     */
    @Override
    public void visit(TextItem s) {
        // Text items get no leave callback here, so their matrix is pushed and popped within
        // visit.
        applyStyle(s);
        applyTransforms(s.getBounds());
        popClip();
    }

    /**
     Visits a graphics path.

     @param s
     Graphics path instance.
     */
    @Override
    public void visit(GraphicsPath2 s) {
        applyStyle(s);

        // A stroke extends half its width on each side. For example, a pen of width 4 inflates the
        // bounds by 2 on every side.
        if (s.getPen() != null) {
            strokeWidths.push(s.getPen().getWidth() / 2.0F);
        } else {
            // A zero entry keeps this stack in step with the pop in leave(GraphicsPath2).
            strokeWidths.push(0f);
        }
    }

    /**
     Leaves a graphics path.

     @param s
     Graphics path instance being left.
     */
    @Override
    public void leave(GraphicsPath2 s) {
        // These pops must mirror the pushes in visit(GraphicsPath2), in reverse order.
        strokeWidths.pop();
        popClip();
    }

    /**
     Visits a figure.

     @param s
     Figure instance.
     */
    @Override
    public void visit(PathFigure s) {
    }

    /**
     Leaves a figure.

     @param s
     Figure instance being left.
     */
    @Override
    public void leave(PathFigure s) {
    }

    /**
     Visits a poly line segment.

     @param s
     Poly line segment instance.
     */
    @Override
    public void visit(PolyLineSegment s) {
        Iterator enumerator = s.getPoints().enumerator();
        try {
            while (enumerator.hasNext()) {
                includePoint((Point2) enumerator.next());
            }
        } finally {
            // Runs even if includePoint throws, so the enumerator is always disposed.
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    /**
     Visits a Bezier segment.

     @param s
     Bezier segment instance.
     */
    @Override
    public void visit(BezierSegment2 s) {
        FloatRectangle bounds = getPathCache().boundsOf(s);
        applyTransforms(bounds);
    }

    /**
     Visits a bitmap.

     @param s
     Picture instance.
     */
    @Override
    public void visit(BitmapItem s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a named node.

     @param s
     Named node instance.
     */
    @Override
    public void visit(NamedNode s) {
        includePoint(s.getGroup());
    }

    /**
     Visits a marker node.

     @param s
     Marker node instance.
     */
    @Override
    public void visit(PathMarker s) {
        includePoint(s.getPoint());
    }

    /**
     Visits a TextStyle node.

     @param s
     TextStyle node instance.
     */
    @Override
    public void visit(TextStyle2 s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a graphical circle node.

     @param s
     Circle node instance.
     */
    @Override
    public void visit(Circle2 s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a TextBlock node.

     @param s
     TextBlock node instance.
     */
    @Override
    public void visit(TextBlock s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a path closure segment.

     @param s
     Close path segment.
     */
    @Override
    public void visit(CloseFigureSegment s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a label node.

     @param s
     Label node instance.
     */
    @Override
    public void visit(Label s) {
        applyTransforms(s.getBounds());
    }

    /**
     Visits a tagged element.

     @param s
     Tagged element instance.
     @return Always true to continue nested elements
     visiting.
     */
    @Override
    public boolean visit(TaggedElement s) {
        // Returning true lets the visitor continue into nested elements.
        return true;
    }

    /**
     Computes the bounding rectangle of the specified element.

     @param target
     Element to compute bounding rectangle.
     @return Bounding rectangle of the specified element, or the empty
     rectangle when the element is null.
     */
    public FloatRectangle computeMatrix(PathElement target) {
        // The same result instance is reused, so a returned rectangle is overwritten by the next
        // call.
        FloatRectangle.empty.copyTo(result);
        hasResult = false;
        if (target == null) {
            // A null target returns the shared empty rectangle, not result.
            return FloatRectangle.empty;
        }

        target.accept(this);
        return result;
    }

    /**
     Applies available transformation matrices on the specified rectangle.

     @param bounds
     Rectangle to apply transforms.
     */
    private void applyTransforms(FloatRectangle bounds) {
        // Only the innermost path's stroke is used. It is applied before the transform, so the
        // stroke scales with the geometry.
        if (strokeWidths.size() > 0) {
            float halfWidth = TypeUtils.<Float>cast(strokeWidths.peek(), float.class);
            bounds = FloatRectangle.inflated(bounds, halfWidth, halfWidth);
        }

        if (clipStack.size() > 0) {
            bounds = ((Matrix2) clipStack.peek()).transformRect(bounds);
        }

        // The first contribution replaces result rather than being unioned with it, so the initial
        // empty rectangle never enters the bounds.
        if (hasResult) {
            FloatRectangle.union(result, bounds).copyTo(result);
        } else {
            bounds.copyTo(result);
            hasResult = true;
        }
    }

    /**
     Includes the specified point in the result.

     @param point
     Point that must be included in the result bounds.
     */
    private void includePoint(Point2 point) {
        // A point becomes a zero-size rectangle, so its only extent comes from stroke inflation
        // and the transform.
        applyTransforms(new FloatRectangle(point.toFloatPoint().copy(), FloatSize.empty.copy()));
    }

    private BezierBounds getPathCache() {
        // Created on the first Bezier segment and reused for later ones.
        if (pathCache == null) {
            pathCache = new BezierBounds();
        }
        return pathCache;
    }
}
