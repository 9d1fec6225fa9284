/*
 * BMP compression type names, ordered by their standard numeric codes 0 to 5.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp2;

class BmpCompression {
    static final String[] COMPRESSION_NAMES = { "BI_RGB", "BI_RLE8", "BI_RLE4", "BI_BITFIELDS", "BI_JPEG", "BI_PNG" };
}
