/*
 * Supplies the pieces a ShapeFactoryBase builds with. Each call returns a new object: a LineSpacer
 * for fill, a PathOffsetTransform for stroke, and an ElementFilter that pairs the given brush and
 * bevel with the default layout options.
 */
package com.belvovio.signature.internal.document.layout.model;

import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;

final class ShapeFactory extends ShapeFactoryBase {

    ShapeFactory(ShapeProperties8 s, int parameterOverride) {
        // The base always receives 1, whatever the second argument holds.
        super(s, 1);
    }

    @Override
    protected final ElementVisitor createFill() {
        return new LineSpacer();
    }

    @Override
    protected final LineBreaker createStroke() {
        return new PathOffsetTransform();
    }

    @Override
    protected final ElementFilter applyTransform(Brush2 brush, BevelPoint bevel) {
        return new ElementFilter(false, brush, bevel, LayoutOptions.getDefault());
    }
}
