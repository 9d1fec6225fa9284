// Stand-in for the embedded imaging engine's EmfImage (an enhanced metafile (EMF)), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.emf;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * An enhanced metafile (EMF). No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class EmfImage extends Image {
    private EmfImage() {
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
