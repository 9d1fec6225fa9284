/*
 * Serves as the base for laid-out text boxes that implement TextLine by reading metrics from a
 * shared TextLayoutEngine. Subclasses supply their width, which the compute helpers pass to the
 * engine to get start and top offsets.
 */
package com.belvovio.signature.internal.layout4;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLine;

public abstract class LayoutBox implements TextLine {
    protected final TextLayoutEngine context;

    protected LayoutBox(TextLayoutEngine context) {
        this.context = context;
    }

    @Override
    public float getDescent() {
        return context.getAscent();
    }

    @Override
    public float getHeight() {
        return context.getDescent();
    }

    public float getStart() {
        return context.getLeading();
    }

    public float getTop(){
        return context.getLineHeight();
    }

    protected float computeStart() {
        return context.getBaseOffset(this.getWidth());
    }

    protected float computeTop() {
        return context.getOffsetWithSpacing(this.getWidth());
    }

    /**
     * Returns zero when the style asks for exact height. Otherwise it returns how much the
     * engine's adjusted height exceeds getTop: a top of 12 adjusted to 15 yields 3.
     */
    protected float computeTrailing() {
        if (context.getStyle().isExactHeight())
            return 0.0F;
        else
            return context.getAdjustedHeight(this.getTop()) - this.getTop();
    }
}
