/*
 * Groups child elements and wraps their visits in enterContainer and leaveContainer calls, so a
 * visitor sees each nested segment's children between a matching pair. It also holds an index, an
 * owning Segment, a matrix, a brush and a stroke. None of these affect how the children are
 * visited.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.Visitable;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class Segment extends CompositeNode implements Visitable {

    /**
     * Defaults to 0 until setIndex is called.
     */
    private int index = 0;
    /**
     * Only setOwner writes this field; it is separate from the parent that add assigns when this
     * segment becomes a child.
     */
    private Segment parent;

    private Matrix2 color;
    private Brush2 style;
    private Stroke2 spacer;

    public Brush2 getStyle() {
        return style;
    }

    public void setStyle(Brush2 value) {
        style = value;
    }

    public Stroke2 getSpacer() {
        return spacer;
    }

    public void setSpacer(Stroke2 value) {
        spacer = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public Segment getOwner() {
        return parent;
    }

    public void setOwner(Segment value) {
        parent = value;
    }

    public Matrix2 getColor() {
        return color;
    }

    public void setColor(Matrix2 value) {
        color = value;
    }

    @Override
    public void accept(AnnotationVisitor visitor) {
        // Enter comes before the children and leave comes after, so nested segments produce
        // properly nested pairs.
        visitor.enterContainer(this);
        super.accept(visitor);
        visitor.leaveContainer(this);
    }

}
