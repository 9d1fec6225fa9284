// Stand-in for the embedded imaging engine's DjvuImage (a DjVu document), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.djvu;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * A DjVu document. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class DjvuImage extends Image {
    private DjvuImage() {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
