// Stand-in for the embedded imaging engine's CmxImage (a Corel Presentation Exchange (CMX) drawing), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.cmx;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;

/**
 * A Corel Presentation Exchange (CMX) drawing. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class CmxImage extends Image implements IMultipageImage {
    private CmxImage() {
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
