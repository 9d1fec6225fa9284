/*
 * Plain holder of six package-visible fields, with no behavior or defaults.
 */
package com.belvovio.signature.internal.shapes4;

class RenderContext2 {
    ShapeStyle shapeStyle;
    FillInfo textStyle;
    StyleBorderData fillStyle;
    ArrayFormula lineStyle;
    Geometry geometry;
    ClipPath clipPath;
}
