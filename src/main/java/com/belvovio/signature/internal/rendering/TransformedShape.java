/*
 * Holds one glyph layout together with the transform that CompositeGeometry applies to each of its
 * points when merging.
 */
package com.belvovio.signature.internal.rendering;

public class TransformedShape {
    private GlyphLayout shape;
    private GlyphComponent transform;

    public TransformedShape(GlyphLayout shape, GlyphComponent transform) {
        this.shape = shape;
        this.transform = transform;
    }

    public final GlyphLayout getShape() {
        return shape;
    }

    public final GlyphComponent getTransform() {
        return transform;
    }
}
