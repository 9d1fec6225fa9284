// Stand-in for the embedded imaging engine's WmfImage (a Windows metafile (WMF)), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.wmf;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * A Windows metafile (WMF). No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class WmfImage extends Image {
    private WmfImage() {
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
