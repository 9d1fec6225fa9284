// Stand-in for the embedded imaging engine's SvgImage (an SVG drawing), which no served package reads.
package com.belvovio.signature.internal.c.a.i.fileformats.svg;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * An SVG drawing. No served package reads this format, so Image.load refuses it
 * (ImageLoadException) and no instance of this class is ever made: the type is there for the
 * library's type checks.
 */
public final class SvgImage extends Image {
    private SvgImage() {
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
