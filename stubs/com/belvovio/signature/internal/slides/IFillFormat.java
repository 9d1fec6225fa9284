// Stand-in for the embedded presentation engine's IFillFormat (internal.slides): the fill of a shape, an
// outline or a text portion.
package com.belvovio.signature.internal.slides;

/**
 * A fill. Fill types: -1 not defined (inherited), 0 no fill, 1 solid, 2 gradient, 3 pattern,
 * 4 picture, 5 group.
 */
public interface IFillFormat {
    void setFillType(byte value);

    /** Gets the colour of a solid fill. */
    ColorFormat getSolidFillColor();

    /** Gets the settings of a gradient fill. */
    GradientFormat getGradientFormat();

    /** Gets the settings of a picture fill. */
    PictureFillFormat getPictureFillFormat();
}
