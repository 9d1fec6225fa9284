// Stand-in for the embedded imaging engine's CdrImagePage (one page of a CorelDRAW (CDR) drawing), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.cdr;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * One page of a CorelDRAW (CDR) drawing. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class CdrImagePage extends Image {
    private CdrImagePage() {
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
