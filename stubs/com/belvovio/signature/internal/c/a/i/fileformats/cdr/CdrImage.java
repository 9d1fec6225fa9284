// Stand-in for the embedded imaging engine's CdrImage (a CorelDRAW (CDR) drawing), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.cdr;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;

/**
 * A CorelDRAW (CDR) drawing. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class CdrImage extends Image implements IMultipageImage {
    private CdrImage() {
    }

    /**
     * The pages of the image.
     */
    @Override
    public Image[] getPages() {
        return new Image[0];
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
