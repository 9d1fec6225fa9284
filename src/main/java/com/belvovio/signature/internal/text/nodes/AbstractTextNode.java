/*
 * Base for layout nodes that take their line metrics and indents from a shared LineLayout context.
 * The inset getters return the context's ascent, descent, leading and font height, and the offset
 * getters pass this node's own width to the context's indent methods.
 */
package com.belvovio.signature.internal.text.nodes;

import com.belvovio.signature.internal.text4.LayoutNode;
import com.belvovio.signature.internal.c.a.i.internal.text4.LineLayout;

public abstract class AbstractTextNode implements LayoutNode {
    protected final LineLayout context;

    protected AbstractTextNode(LineLayout context) {
        this.context = context;
    }

    @Override
    public float getStartInset() {
        return this.context.getAscent();
    }

    @Override
    public float getEndInset() {
        return this.context.getDescent();
    }

    @Override
    public float getTopInset() {
        return this.context.getLeading();
    }

    @Override
    public float getBottomInset() {
        return this.context.getFontHeight();
    }

    protected float getLeftOffset() {
        return this.context.getStartIndent(getWidth());
    }

    protected float getRightOffset() {
        return this.context.getTrailingIndent(getWidth());
    }

    protected float getRightEdge() {
        return this.context.getTrailingIndent(getWidth());
    }

    /**
     * Zero in fixed-width mode; otherwise, the amount by which the context's line height for the
     * font height exceeds that font height.
     */
    protected float getJustifyPadding() {
        if (context.getLayoutOptions().isFixedWidth())
            return 0.0f;

        return context.getLineHeightFor(getBottomInset()) - getBottomInset();
    }

}
