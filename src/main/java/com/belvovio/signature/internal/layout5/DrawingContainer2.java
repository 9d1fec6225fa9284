/*
 * Container record built with the fixed type code 61444, whose shape container is looked up among
 * its children by the ShapeRecord class.
 */
package com.belvovio.signature.internal.layout5;

final class DrawingContainer2 extends ElementContainer3 {
    DrawingContainer2() {
        super(61444);
    }

    final ShapeRecord getShapeContainer() {
        return (ShapeRecord) this.getChildByClass(ShapeRecord.class);
    }
}
