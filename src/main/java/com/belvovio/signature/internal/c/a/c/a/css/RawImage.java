/*
 * Describes already-encoded image bytes whose pixel size was measured elsewhere; writePageBytes
 * builds one from ImageLoader's size. Every format query returns a fixed answer: 8 bits per
 * component, DeviceRGB, no alpha, not inline.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.SizeF2;

class RawImage extends ImageSource
{
    private SizeF2 dimensions;

    public RawImage(byte[] data, SizeF2 dimensions)
    {
        this.dimensions = dimensions;
        this.data = data;
    }

    @Override
    public ImageLoader getLoader()
    {
        // No decoder is kept, so this is always null; the image is described only by the stored
        // bytes and size.
        return null;
    }

    @Override
    public int getWidth()
    {
        return dimensions.getWidth();
    }

    @Override
    public int getHeight()
    {
        return dimensions.getHeight();
    }

    @Override
    public int getBitsPerComponent()
    {
        return 8;
    }

    @Override
    public ColorSpace2 getColorSpace()
    {
        return ColorSpace2.getDeviceRgb();
    }

    @Override
    public boolean hasAlpha()
    {
        return false;
    }

    @Override
    public boolean isInline()
    {
        // Always false, so writeXObjectSized takes the XObject resource branch instead of writing
        // inline.
        return false;
    }
}
