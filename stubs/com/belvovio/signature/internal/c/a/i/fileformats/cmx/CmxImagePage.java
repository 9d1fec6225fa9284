// Stand-in for the embedded imaging engine's CmxImagePage (one page of a Corel Presentation Exchange (CMX) drawing), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.cmx;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * One page of a Corel Presentation Exchange (CMX) drawing. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class CmxImagePage extends Image {
    private CmxImagePage() {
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
