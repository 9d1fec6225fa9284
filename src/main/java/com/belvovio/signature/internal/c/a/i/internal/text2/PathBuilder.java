/*
 * Measures the bounding rectangle of an element tree by walking it as an ElementVisitor. measure
 * resets the result and starts the element's accept. Each leaf then adds a rectangle or a point
 * through addRectangle, which inflates it by the current pen half-width, maps it through the
 * current combined transform and unions it into the result. Containers, styled paths and text runs
 * push a matrix that is popped again on leave, and styled paths also push a half-width, so enter
 * and leave calls must come in matched pairs.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.vendor.port.engine.system.IDisposable;
import com.belvovio.signature.internal.vendor.port.engine.internal.collections6.ValueStack;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Iterator;

public class PathBuilder extends ElementVisitor
{
    /**
     * Bezier measurement is delegated to this calculator, created on first use.
     */
    private BoundsCalculator calculator;
    /**
     * The same instance is returned by every measure call, so a caller must copy it before
     * measuring again.
     */
    private final RectangleF2 result = new RectangleF2();
    /**
     * One entry per open StyledPath: half its pen width, or zero when it has no pen.
     */
    private final ValueStack halfWidths = new ValueStack();
    /**
     * False until the first rectangle arrives, so the result starts from real content instead of
     * being unioned with the empty rectangle.
     */
    private boolean hasResult;
    /**
     * Combined transforms of the open containers; the top entry is the one applied to new
     * rectangles.
     */
    private final ValueStack matrices = new ValueStack();
    /**
     * Last path position reached: the final point of a polyline or the end point of a Bezier
     * segment.
     */
    private final FloatPoint point = new FloatPoint();
    
    @Override
    public void enter(final Page2 page) {
    }
    
    @Override
    public void leave(final Page2 page) {
    }
    
    @Override
    public void enter(DrawingContainer child) {
        this.pushMatrix(child);
    }
    
    @Override
    public void leave(final DrawingContainer child) {
        this.popMatrix();
    }
    
    @Override
    public void visit(TextRun child) {
        // A text run's own transform applies only to its rectangle, so it is pushed and popped
        // inside this single visit.
        this.pushMatrix(child);
        this.addRectangle(child.toRect());
        this.popMatrix();
    }
    
    @Override
    public void enter(final StyledPath element) {
        this.pushMatrix(element);
        if (element.getPen() != null) {
            // Example: a pen 4 units wide pushes 2, so a 10 by 10 rectangle inside the path grows
            // to 14 by 14 before it is transformed.
            this.halfWidths.push(element.getPen().getWidth() / 2.0f);
        }
        else {
            this.halfWidths.push(0.0f);
        }
    }
    
    @Override
    public void leave(final StyledPath path) {
        // Pops in the reverse of the order used in enter, keeping both stacks aligned with the
        // nesting.
        this.halfWidths.pop();
        this.popMatrix();
    }
    
    @Override
    public void enter(final PathFigure path) {
    }
    
    @Override
    public void leave(final PathFigure path) {
    }
    
    @Override
    public void visit(final PolyLineSegment element) {
        final Iterator iterator = element.getPoints().iterator();
        try {
            while (iterator.hasNext()) {
                // Each vertex counts as a zero-size rectangle, and point ends at the last vertex.
                final FloatPoint textData = (FloatPoint)iterator.next();
                this.addPoint(textData);
                textData.copyTo(this.point);
            }
        }
        finally {
            // Iterators that implement IDisposable are disposed even when adding a point throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    @Override
    public void visit(final BezierData element) {
        // The calculator's rectangle still passes through addRectangle, so pen half-width and
        // transforms apply to it as to any other shape.
        this.addRectangle(this.getCalculator().measure(element));
        element.getPath().getEndPoint().copyTo(this.point);
    }
    
    @Override
    public void visit(final Raster2 element) {
        this.addRectangle(element.createSnapshot());
    }
    
    @Override
    public void visit(final NamedPoint element) {
        this.addPoint(element.getPoint());
    }
    
    @Override
    public void visit(final LabeledItem element) {
        this.addRectangle(element.getRectangle());
    }
    
    @Override
    public void visit(final OvalElement element) {
        this.addRectangle(element.getBounds());
    }
    
    @Override
    public void visit(final SquareElement element) {
        this.addRectangle(element.getBounds());
    }
    
    @Override
    public void visit(final BubbleElement element) {
        this.addRectangle(element.getBounds());
    }
    
    @Override
    public void visit(final ListElement element) {
        this.addRectangle(element.getBounds());
    }
    
    @Override
    public void visit(final TextElement element) {
        this.addRectangle(element.getBounds());
    }
    
    @Override
    public boolean enter(final ShapeGroup element) {
        return true;
    }
    
    public RectangleF2 measure(final Element2 element) {
        RectangleF2.EMPTY.copyTo(this.result);
        this.hasResult = false;
        if (element == null) {
            // A null element returns the shared EMPTY rectangle rather than the reused result
            // instance.
            return RectangleF2.EMPTY;
        }
        // The traversal fills result through addRectangle; if nothing visible is reached, result
        // stays the empty rectangle.
        element.accept(this);
        return this.result;
    }
    
    public FloatPoint getPoint() {
        return this.point;
    }
    
    // Pushes the element's transform combined with the enclosing one.
    private void pushMatrix(final TransformedElement element) {
        // A missing matrix is replaced by a fresh Matrix2, so the stack depth always follows enter
        // and leave calls.
        Matrix2 matrix = element.getMatrix();
        if (matrix == null) {
            matrix = new Matrix2();
        }
        if (this.matrices.size() > 0) {
            final Matrix2 renderTransform = (Matrix2)this.matrices.peek();
            // The element's matrix is copied before the enclosing transform is appended, so the
            // element keeps its own matrix unchanged.
            final Matrix2 transform = matrix.copy();
            transform.appendTransform(renderTransform, 1);
            this.matrices.push(transform);
        }
        else {
            // At the outermost level the element's matrix is pushed itself, not a copy.
            this.matrices.push(matrix);
        }
    }
    
    private void popMatrix() {
        this.matrices.pop();
    }
    
    // Inflates by the current pen half-width, applies the current transform and unions into the result.
    private void addRectangle(RectangleF2 bounds) {
        if (this.halfWidths.size() > 0) {
            // Inflation happens before the transform, so the half-width is measured in the
            // element's own coordinates and is then scaled along with the shape.
            final float halfWidth = TypeHelper.cast(this.halfWidths.peek(), float.class).floatValue();
            bounds = RectangleF2.inflate(bounds, halfWidth, halfWidth);
        }
        if (this.matrices.size() > 0) {
            bounds = ((Matrix2)this.matrices.peek()).transformRectangle(bounds);
        }
        if (this.hasResult) {
            RectangleF2.union(this.result, bounds).copyTo(this.result);
        }
        else {
            bounds.copyTo(this.result);
            this.hasResult = true;
        }
    }
    
    private void addPoint(final FloatPoint p) {
        // A point becomes a rectangle of zero size at that location, so it still widens the union.
        this.addRectangle(new RectangleF2(p, SizeF2.EMPTY));
    }
    
    private BoundsCalculator getCalculator() {
        if (this.calculator == null) {
            this.calculator = new BoundsCalculator();
        }
        return this.calculator;
    }
}
