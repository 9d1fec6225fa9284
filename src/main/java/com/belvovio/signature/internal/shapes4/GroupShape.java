/*
 * A Shape with code 9 whose collection is passed twice.
 */
package com.belvovio.signature.internal.shapes4;

class GroupShape extends Shape {
    GroupShape(final ShapeCollection shapeCollection) {
        super(shapeCollection, 9, shapeCollection);
    }
}
