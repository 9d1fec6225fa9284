/*
 * Three rectangle kinds including None; copyValues returns a new array of all three in declaration
 * order.
 */
package com.belvovio.signature.internal.drawing.text;

public enum RectangleKind {

    None,

    BigRectangular,

    SmallRectangular;

    public static RectangleKind[] copyValues() {
        return new RectangleKind[]{None, BigRectangular, SmallRectangular};
    }
}
