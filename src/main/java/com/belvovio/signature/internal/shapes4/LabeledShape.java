/*
 * Wraps a parent shape, adding label and hint strings and setting a fixed type reference.
 */
package com.belvovio.signature.internal.shapes4;

class LabeledShape extends ShapeWrapper {

    String label;
    String hint;

    LabeledShape(Shape parent) {
        super(parent);
        super.shape = parent;
        super.typeReference = "#\0t75";
    }
}
