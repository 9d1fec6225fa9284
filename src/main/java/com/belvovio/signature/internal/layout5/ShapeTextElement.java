/*
 * Leaf layout item for a single shape that refuses children. layoutContent adds the renderer's
 * zzZzb result to the contents, sets bounds from the origin with the shape's zzI6, derives the
 * descent and marks layout as done.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ShapeTextElement extends LayoutItem3 {
    private Shape shape;

    ShapeTextElement(DocumentContext3 context, PropertyCollection3 properties, Shape shape) {
        super(context, properties);
        this.shape = shape;
    }

    @Override
    final void addChild(LayoutItem3 child) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }

    @Override
    final boolean acceptsChildren() {
        return false;
    }

    @Override
    protected final void layoutContent() throws Exception {
        ShapeRenderer renderer = this.shape.getShapeRenderer();
        this.getContents().add(renderer.zzZzb());
        this.setBounds(new RectF(FloatBits.pack(0.0F, 0.0F), this.shape.zzI6()));
        // Descent is the part of the shape's height left below the ascent; for example, height 20
        // with ascent 15 gives 5.
        this.setDescent((float) this.shape.getHeight() - this.getAscent());
        this.layoutPending = false;
    }
}
