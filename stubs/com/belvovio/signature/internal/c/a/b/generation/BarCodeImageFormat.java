// Stand-in for the barcode engine's generation.BarCodeImageFormat: the image formats a barcode is saved in.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Image format of a saved barcode. The raster formats are written through javax.imageio, SVG as
 * XML text.
 */
public enum BarCodeImageFormat {
    BMP,
    GIF,
    JPEG,
    PNG,
    SVG
}
