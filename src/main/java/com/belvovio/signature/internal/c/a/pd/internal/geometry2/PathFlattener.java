/*
 * Walks a node tree as a visitor and collects one bounding rectangle for everything it meets.
 * measure resets the state, lets the node accept this visitor and returns the result. The visit
 * and leave methods share four stacks: the combined transform, half the current brush width, and
 * the saved bounds and flag for elements whose getTransform() node limits their content. Each
 * visit that pushes must therefore be matched by its leave. Every shape reaches addBounds as a
 * rectangle, and every point as a zero-size rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

import java.util.Iterator;

public class PathFlattener extends NodeVisitor {
    
    private final Stack2<AffineMatrix> transformStack = new Stack2<>();
    private final Stack2<Float> halfWidthStack = new Stack2<>();
    private final Stack2<Rectangle2> boundsStack = new Stack2<>();
    private final Stack2<Boolean> hasBoundsStack = new Stack2<>();
    /**
     * Created on first use by getCurveFlattener and then reused for every curve.
     */
    private CurveFlattener curveFlattener;
    private Rectangle2 bounds;
    /**
     * Stays false until the first rectangle is added, so the empty starting rectangle is never
     * merged into the result.
     */
    private boolean hasBounds;


    public PathFlattener() {
        this.bounds = new Rectangle2();
    }


    @Override
    public void visit(Vertex vertex) {
    }


    @Override
    public void leave(Vertex vertex) {
    }


    @Override
    public void visit(CompositeElement compositeElement) {
        pushTransform((Decorated)compositeElement);
        // Children are then measured into fresh bounds; leave must see the same non-null
        // getTransform() to pop what is pushed here.
        if (compositeElement.getTransform() != null) {
            this.boundsStack.push(this.bounds.copy());
            this.hasBoundsStack.push(this.hasBounds);
            Rectangle2.Empty.copyTo(this.bounds);
            this.hasBounds = false;
        }
    }


    @Override
    public void leave(CompositeElement compositeElement) {
        if (compositeElement.getTransform() != null) {
            // The content bounds are copied first because the measure call below resets the shared
            // bounds, and the saved outer bounds are restored only afterwards. That measure runs
            // while this element's transform is still pushed.
            Rectangle2 contentBounds = this.bounds.copy();
            Rectangle2 childBounds = measure((Node2) compositeElement.getTransform()).copy();
            this.boundsStack.pop().copyTo(this.bounds);
            this.hasBounds = this.hasBoundsStack.pop().booleanValue();
            // Only the part of the content inside the element's own area counts.
            if (childBounds.intersectsWith(contentBounds.copy())) {
                childBounds.intersect(contentBounds.copy());
                if (!childBounds.isEmpty()) {
                    if (this.hasBounds) {
                        Rectangle2.union(this.bounds.copy(), childBounds.copy()).copyTo(this.bounds);
                    } else {
                        childBounds.copyTo(this.bounds);
                        this.hasBounds = true;
                    }
                }
            }
        }

        popTransform();
    }


    @Override
    public void visit(TextRun textRun) {
        // Text runs have no leave step, so the transform is pushed and popped around their own
        // rectangle.
        pushTransform((Decorated)textRun);
        addBounds(textRun.getTextBounds().copy());
        popTransform();
    }


    @Override
    public void visit(GlyphPath glyphPath) {
        pushTransform((Decorated)glyphPath);
        if (glyphPath.getBrush() != null) {
            // A brush width of 4 pushes 2, and addBounds inflates every shape inside this path by
            // that amount; with no brush, 0 is pushed.
            this.halfWidthStack.push(Float.valueOf(glyphPath.getBrush().getWidth() / 2.0f));
        } else {
            this.halfWidthStack.push(Float.valueOf(0.0f));
        }
    }


    @Override
    public void leave(GlyphPath glyphPath) {
        // Pops in the reverse order of visit: the width first, then the transform.
        this.halfWidthStack.pop();
        popTransform();
    }


    @Override
    public void visit(PathFigureElement pathFigureElement) {
    }


    @Override
    public void leave(PathFigureElement pathFigureElement) {
    }


    @Override
    public void visit(Polygon polygon) {
        Iterator<FloatPoint> it = polygon.getPoints().iterator();
        try {
            while (it.hasNext()) {
                FloatPoint next = it.next();
                addPoint(next.copy());
            }
        } finally {
            // The iterator is disposed even when adding a point throws.
            if (TypeConverter.isOfType(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }


    @Override
    public void visit(BezierShape2 bezierShape2) {
        // Curves are measured through the CurveFlattener rather than through their raw control
        // points.
        addBounds(getCurveFlattener().getBounds(bezierShape2).copy().copy());
    }


    @Override
    public void visit(EmbeddedImage embeddedImage) {
        addBounds(embeddedImage.getRectangle().copy());
    }


    @Override
    public void visit(NamedItem namedItem) {
        addPoint(namedItem.getPosition().copy());
    }


    @Override
    public void visit(Marker marker) {
        addPoint(marker.getPosition().copy());
    }


    @Override
    public void visit(FreeTextField freeTextField) {
        addBounds(freeTextField.getBounds().copy());
    }


    @Override
    public void visit(Marker2 marker2) {
        addBounds(marker2.getBounds().copy());
    }


    @Override
    public void visit(TableElement2 tableElement2) {
        addBounds(tableElement2.getBounds().copy());
    }


    @Override
    public void visit(BoundedElement boundedElement) {
        addBounds(boundedElement.getBounds().copy());
    }


    @Override
    public void visit(TextBlock textBlock) {
        addBounds(textBlock.getBounds().copy());
    }


    @Override
    public boolean visit(PdfVisitor pdfVisitor) {
        return true;
    }


    public Rectangle2 measure(Node2 node2) {
        // Resetting here makes each call start from nothing, including the call made from leave
        // for a nested element.
        Rectangle2.Empty.copyTo(this.bounds);
        this.hasBounds = false;
        if (node2 == null) {
            // A null node gives the shared Empty rectangle.
            return Rectangle2.Empty;
        }
        node2.accept(this);
        // Returns the internal bounds object itself; a later measure or visit overwrites it, so
        // callers that keep it must copy it, as leave does.
        return this.bounds;
    }


    protected Rectangle2 adjustBounds(Rectangle2 rectangle2) {
        // Hook applied to every transformed rectangle; here it returns its argument unchanged.
        return rectangle2;
    }


    // Widens the rectangle by half the pen width, applies the current transform and adds it to the bounds.
    private void addBounds(Rectangle2 rectangle2) {
        if (this.halfWidthStack.size() > 0) {
            // Only the innermost path's half width applies.
            float floatValue = this.halfWidthStack.peek().floatValue();
            Rectangle2.inflate(rectangle2.copy(), floatValue, floatValue).copyTo(rectangle2);
        }

        if (this.transformStack.size() > 0) {
            // Skipped when no transform has been pushed, e.g. for a shape measured directly.
            adjustBounds(this.transformStack.peek().transformRectangle(rectangle2.copy()).copy()).copyTo(rectangle2);
        }

        if (this.hasBounds) {
            Rectangle2.union(this.bounds.copy(), rectangle2.copy()).copyTo(this.bounds);
        } else {
            rectangle2.copyTo(this.bounds);
            this.hasBounds = true;
        }
    }


    private void addPoint(FloatPoint point) {
        // A point counts as a zero-size rectangle, so it can still grow by half the brush width.
        addBounds(new Rectangle2(point.copy(), SizeF2.Empty.duplicate()));
    }


    // Pushes the element's matrix combined with the enclosing transform.
    private void pushTransform(Decorated decorated) {
        AffineMatrix matrix = decorated.getMatrix();
        // A missing matrix is replaced with a new AffineMatrix, so a level is still pushed and the
        // later pop stays matched.
        if (matrix == null) {
            matrix = new AffineMatrix();
        }

        if (this.transformStack.size() > 0) {
            AffineMatrix peek = this.transformStack.peek();
            // Works on a copy because the code relies on multiply changing combined in place,
            // which leaves the element's own matrix unchanged. When the stack is empty, the
            // element's matrix object itself is pushed.
            AffineMatrix combined = matrix.copy();
            combined.multiply(peek, 1);
            this.transformStack.push(combined);
        } else {
            this.transformStack.push(matrix);
        }
    }


    private void popTransform() {
        this.transformStack.pop();
    }


    private CurveFlattener getCurveFlattener() {
        CurveFlattener curveFlattener = this.curveFlattener;
        if (curveFlattener == null) {
            curveFlattener = new CurveFlattener();
            this.curveFlattener = curveFlattener;
        }
        return curveFlattener;
    }
}
