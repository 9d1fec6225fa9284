/*
 * A container of record type 0xf003; getSectionProperties casts its first item to
 * DrawingContainer2 and returns that item's shape container.
 */
package com.belvovio.signature.internal.layout5;

class SectionPropertiesAccessor extends ElementContainer3 {
    SectionPropertiesAccessor() {
        super(0xf003);
    }

    final ShapeRecord getSectionProperties() {
        return ((DrawingContainer2) getItems().getItem9(0)).getShapeContainer();
    }
}
