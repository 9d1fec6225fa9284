/*
 * Holds a composite node's pen matrix, glyph-path transform and font-spec border, and takes part
 * in visitor traversal and copying. During traversal the visitor's enter callback runs first, then
 * the inherited accept, then the leave callback, so the visitor sees this element open before
 * whatever the superclass visits and close after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CompositeElement extends CompositeNode implements Decorated, Cloneable {
    private AffineMatrix pen;
    private GlyphPath transform;
    private FontSpec border;

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitCompositeElement(this);
        // This call must stay between the two callbacks; if it moved, the leave callback would no
        // longer follow everything the superclass visits.
        super.accept(visitor);
        visitor.leaveCompositeElement(this);
    }

    @Override
    public AffineMatrix getPen() {
        return pen;
    }

    public void setPen(AffineMatrix value) {
        pen = value;
    }

    @Override
    public GlyphPath getTransform() {
        return transform;
    }

    public void setTransform(GlyphPath value) {
        transform = value;
    }

    /**
     * Gets the border.
     *
     * @return the border.
     */
    public FontSpec getBorder() {
        return border;
    }

    /**
     * Sets the border.
     *
     * @param value the border.
     */
    public void setBorder(FontSpec value) {
        border = value;
    }

    /**
     * Creates a copy.
     *
     * @return a new copy of a node
     */
    public CompositeElement copy() {
        // Clones through cloneSelf and casts the result back to this type.
        return TypeConverter.<CompositeElement>cast(cloneSelf(), CompositeElement.class);
    }

    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException, so
     * copy can be called without a throws clause.
     */
    protected Object cloneSelf() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
