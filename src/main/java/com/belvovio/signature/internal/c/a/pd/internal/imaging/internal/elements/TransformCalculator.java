/*
 * Computes the bounding rectangle of a content node tree by visiting it and merging every visited
 * shape into one accumulated rectangle. computeMatrix resets the accumulator and starts the walk;
 * each leaf visit then calls applyMatrix, which grows the shape by the current half border width
 * and maps it through the current combined transform. Transforms and border widths are kept on
 * stacks that visit pushes and endVisit pops, so nested elements see the settings of every
 * enclosing element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

/**
 * Calculates the bounds of content nodes, taking transforms and border widths into account.
 */
public class TransformCalculator extends ContentVisitor {
    
    /**
     * Accumulated bounds. computeMatrix returns this same instance, so each call overwrites the
     * previous result.
     */
    private final RectangleF2 matrix = new RectangleF2();
    
    /**
     * False until the first rectangle is merged, so that rectangle replaces the empty start value
     * instead of being unioned with it.
     */
    private boolean initialized;
    
    /**
     * Holds half border widths pushed by annotations, so each side grows by half the stroke.
     */
    private final ObjectStack widthStack = new ObjectStack();
    
    private MatrixStack matrixStack;
    
    /**
     * Each entry is already combined with every enclosing transform, so only the top entry is
     * needed when a shape is mapped.
     */
    private final ObjectStack transformStack = new ObjectStack();
    
    @Override
    public void endVisit(Canvas element) {
    }
    
    @Override
    public void beginVisit(Canvas element) {
    }
    
    @Override
    public void visit(CanvasElement element) {
        visitTransformed((TransformedElement) element);
    }
    
    private void visitTransformed(TransformedElement element) {
        // A missing render transform falls back to a new Matrix2, so every push still has a
        // matching pop.
        Matrix2 elementMatrix = element.getRenderTransform();
        if (elementMatrix == null) {
            elementMatrix = new Matrix2();
        }
        
        if (this.transformStack.size() > 0) {
            Matrix2 matr = (Matrix2) this.transformStack.peek();
            // The element's matrix is copied before multiplying so that its own render transform
            // is left unchanged.
            Matrix2 copy = elementMatrix.copy();
            copy.multiply(matr, 1);
            this.transformStack.push(copy);
        } else {
            this.transformStack.push(elementMatrix);
        }
    }
    
    @Override
    public void endVisit(CanvasElement element) {
        // Pops the entry pushed in visit; CanvasElement.accept calls visit, its children and then
        // endVisit, which keeps the stack balanced.
        this.popTransform();
    }
    
    private void popTransform() {
        this.transformStack.pop();
    }
    
    @Override
    public void visit(ContainerElement element) {
        // The transform is pushed only long enough to map this element's own bounds, then removed
        // straight away.
        this.visitTransformed((TransformedElement) element);
        RectangleF2 val = element.getBounds();
        this.applyMatrix(val);
        this.popTransform();
    }
    
    @Override
    public void visit(Annotation2 element) {
        this.visitTransformed((TransformedElement) element);
        if (element.getBorder() != null) {
            // A border of width 4 pushes 2, which applyMatrix later adds to every side of each
            // nested shape.
            this.widthStack.push(element.getBorder().getWidth() / 2.0F);
        } else {
            this.widthStack.push(0.0F);
        }
    }
    
    @Override
    public void endVisit(Annotation2 element) {
        this.widthStack.pop();
        this.popTransform();
    }
    
    @Override
    public void visit(BlankElement element) {
    }
    
    @Override
    public void endVisit(BlankElement element) {
    }
    
    @Override
    public void visit(PathNode element) {
        Iterator iterator_ = element.getPoints().iterator();
        try {
            while (iterator_.hasNext()) {
                PointF2 pt = (PointF2) iterator_.next();
                this.applyPoint(pt);
            }
        } finally {
            // The iterator is disposed in a finally block, so this also happens when applyPoint
            // throws.
            if (TypeHelper.isInstance(iterator_, Disposable.class)) {
                ((Disposable) iterator_).dispose();
            }
        }
    }
    
    @Override
    public void visit(BezierSegment2 element) {
        // The segment's own bounds come from the lazily created MatrixStack; applyMatrix then adds
        // this visitor's width and transform to them.
        RectangleF2 val = this.getMatrixStack().computeMatrix(element);
        
        this.applyMatrix(val);
    }
    
    @Override
    public void visit(ColorSpaceConverter element) {
        this.applyPoint(element.getPoint());
    }
    
    @Override
    public void visit(NamedShape element) {
        this.applyPoint(element.getPosition());
    }
    
    @Override
    public void visit(IndexedNamedElement element) {
        this.applyPoint(element.getPosition());
    }
    
    @Override
    public void visit(RectangleElement element) {
        this.applyMatrix(element.getBounds());
    }
    
    @Override
    public void visit(ScaledElement element) {
        this.applyMatrix(element.getBounds());
    }
    
    @Override
    public void visit(CurveSegment element) {
        this.applyMatrix(element.getBounds());
    }
    
    @Override
    public void visit(PolygonElement element) {
        this.applyMatrix(element.getBounds());
    }
    
    @Override
    public void visit(TextBlock element) {
        this.applyMatrix(element.getBounds());
    }
    
    @Override
    public boolean visit(ElementFilter element) {
        return true;
    }
    
    /**
     * Computes the bounds of the specified element.
     *
     * @param element The element.
     * @return The bounds, or an empty rectangle when the element is null.
     */
    public RectangleF2 computeMatrix(ContentNode element) {
        // Copies the empty rectangle into the accumulator, clearing the previous result before a
        // new walk.
        RectangleF2.EMPTY.copyFrom(this.matrix);
        this.initialized = false;
        if (element == null) {
            // A null element returns the shared empty rectangle instead of the accumulator.
            return RectangleF2.EMPTY;
        }
        
        element.accept(this);
        return this.matrix;
    }
    
    /**
     * Adds the rectangle, inflated by the current border width and transformed
     * by the current matrix, to the accumulated bounds.
     *
     * @param rectangle The RectangleF2.
     */
    private void applyMatrix(RectangleF2 rectangle) {
        if (this.widthStack.size() > 0) {
            float width = TypeHelper.cast(this.widthStack.peek(), float.class).floatValue();
            // Border growth is applied before the transform, so it is scaled and rotated along
            // with the shape.
            rectangle = RectangleF2.inflate(rectangle, width, width);
        }
        
        if (this.transformStack.size() > 0) {
            Matrix2 lastMatrix = (Matrix2) this.transformStack.peek();
            rectangle = lastMatrix.transformRectangle(rectangle);
        }
        
        if (this.initialized) {
            RectangleF2 val = RectangleF2.union(this.matrix, rectangle);
            val.copyFrom(this.matrix);
        } else {
            rectangle.copyFrom(this.matrix);
            this.initialized = true;
        }
    }
    
    /**
     * Adds the point to the accumulated bounds.
     *
     * @param point The point.
     */
    private void applyPoint(PointF2 point) {
        // A point becomes a zero-size rectangle so it takes the same width and transform path as
        // any other shape.
        this.applyMatrix(new RectangleF2(point, SizeF2.EMPTY));
    }
    
    /**
     * Gets the MatrixStack instance, creating it on first use.
     */
    private MatrixStack getMatrixStack() {
        if (this.matrixStack == null) {
            this.matrixStack = new MatrixStack();
        }
        
        return this.matrixStack;
    }
}
