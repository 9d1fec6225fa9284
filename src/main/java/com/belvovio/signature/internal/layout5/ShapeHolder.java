/*
 * Pairs a settable name, null until set, with a ShapeList2 created per holder and returned for
 * callers to fill.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeHolder {
    private String name;
    private ShapeList2 shapeList = new ShapeList2();

    public ShapeHolder() {}

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final ShapeList2 getShapeList() {
        return shapeList;
    }
}
