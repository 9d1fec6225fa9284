/*
 * Content handler that sets each handled DmlShape2's fill to the effect ShapeStyler.createEffect
 * builds from the DrawingShape given at construction; isPersistent reports false.
 */
package com.belvovio.signature.internal.layout5;

final class FillApplier extends ContentHandler {

    public FillApplier(DrawingShape fill) {
        this.fill = fill;
    }

    @Override
    public final void handle(DmlShape2 node) {
        node.setFill(ShapeStyler.createEffect(this.fill));
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

    private DrawingShape fill;
}
