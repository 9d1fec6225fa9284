/*
 * Links a shape to its parent group, with an optional label and name and a level that starts at 1.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeHolder {
    ShapeGroup parent;
    Shape shape;
    String label;
    String name;
    int level;

    ShapeHolder(ShapeGroup parent, Shape shape) {
        label = null;
        name = null;
        level = 1;
        this.parent = parent;
        this.shape = shape;
    }
}
