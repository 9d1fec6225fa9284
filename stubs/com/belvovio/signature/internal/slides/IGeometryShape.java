// Stand-in for the embedded presentation engine's IGeometryShape (internal.slides): a shape with a
// geometry, a fill, an outline and a style.
package com.belvovio.signature.internal.slides;

/** A shape drawn from a geometry, with a fill and an outline. */
public interface IGeometryShape extends IShape {
    /** Gets the fill of the shape. */
    IFillFormat getFillFormat();

    /** Gets the outline of the shape. */
    LineFormat getLineFormat();

    /** Gets the colours the shape takes from the theme's style matrix. */
    ShapeStyle getShapeStyle();
}
