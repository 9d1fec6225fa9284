// Stand-in for the embedded presentation engine's IPPImage (internal.slides): an image embedded in a
// presentation.
package com.belvovio.signature.internal.slides;

import java.awt.image.BufferedImage;

/** An image embedded in a presentation. */
public interface IPPImage {
    /** Gets the width of the image, in pixels. */
    int getWidth();

    /** Gets the height of the image, in pixels. */
    int getHeight();

    /** Gets the image decoded; null when Java cannot decode its format. */
    BufferedImage getSystemImage();

    /** Gets the bytes of the image as they are embedded. */
    byte[] getBinaryData();
}
