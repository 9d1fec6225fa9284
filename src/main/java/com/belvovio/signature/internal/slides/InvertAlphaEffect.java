/*
 * A stateless singleton effect that inverts the alpha channel of pixel data; applyTo changes
 * nothing and getName reports the runtime type's full name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

final class InvertAlphaEffect implements IAlphaInverseEffectiveData, ShapeEffect2
{
    static final InvertAlphaEffect INSTANCE = new InvertAlphaEffect();

    private InvertAlphaEffect()
    {
    }

    @Override
    public final String getName()
    {
        return ObjectUtils.getType(this).getFullName();
    }

    @Override
    public final void applyTo(IBaseSlide shape, FillDescriptor fill)
    {
        // Do nothing
    }


    // Inverts the alpha byte of every 4-byte pixel.
    @Override
    public final PixelBuffer transform(PixelBuffer data)
    {
        for (int i = 0; i < data.getPixels().length; i += 4)
        {
            // The mask reads the signed byte as 0 to 255, so alpha 200 (stored as -56) becomes 55;
            // the buffer is changed in place and returned.
            data.getPixels()[i + 3] = (byte)(255 - (data.getPixels()[i + 3] & 0xff));
        }

        return data;
    }
}
