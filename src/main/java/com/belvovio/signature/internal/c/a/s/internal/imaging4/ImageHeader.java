/*
 * Package-private record of image header values: public mutable fields with no logic, defaulting
 * to zero, or to null for palettePart.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

class ImageHeader {
    public int width;
    public int height;
    public int depth;
    public float horizontalDpi;
    public float verticalDpi;
    public int colorType;
    public int compression;
    public int filter;
    public int interlace;
    public FileHeader palettePart;
    public int tileWidth;

    public int tileHeight;

    public int frameCount;
}
