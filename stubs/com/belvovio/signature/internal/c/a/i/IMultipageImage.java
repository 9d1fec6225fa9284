// Stand-in for the embedded imaging engine's IMultipageImage, on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * An image made of several pages (the frames of a TIFF file).
 */
public interface IMultipageImage {
    /**
     * The page images in file order.
     */
    Image[] getPages();
}
