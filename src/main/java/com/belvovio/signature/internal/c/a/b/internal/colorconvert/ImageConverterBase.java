/*
 * Holds the size and target image shared by the plane converters; convertPlanes forwards to the
 * subclass's convert, which reads source planes whose rows are rowStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import java.awt.image.BufferedImage;

public abstract class ImageConverterBase
{
    public final int width;
    public final int height;
    protected final BufferedImage image;

    protected ImageConverterBase( final int w, final int h, final BufferedImage r )
    {
        this.width = w;
        this.height = h;
        this.image = r;
    }

    public void convertPlanes( final byte planes[][], final int rowStride )
    {
        this.convert(planes, rowStride);
    }

    /**
     * Subclasses write width * height pixels into image, stepping the source index by rowStride
     * per row.
     */
    protected abstract void convert( final byte planes[][], final int rowStride );
}
