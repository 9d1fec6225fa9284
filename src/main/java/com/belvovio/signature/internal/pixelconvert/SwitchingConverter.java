/*
 * Chooses between two subclass conversion routines. onInitialize sets useAlternate when the source
 * format equals 16-bit RGB 565, and convertLine forwards each call unchanged to convertAlternate
 * in that case and to convertPrimary otherwise.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;

abstract class SwitchingConverter extends AbstractColorConverter
{
    /**
     * false until onInitialize runs, so calls made before it use convertPrimary.
     */
    private boolean useAlternate = false;

    @Override
    protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount, byte[] dst,
                               int dstOffsetInBytes, int dstStrideInBytes)
    {
        if (!useAlternate)
            convertPrimary(src, srcOffsetInBytes, srcX, srcWidth, lineCount, dst, dstOffsetInBytes, dstStrideInBytes);
        else
            convertAlternate(src, srcOffsetInBytes, srcX, srcWidth, lineCount, dst, dstOffsetInBytes, dstStrideInBytes);
    }

    protected abstract void convertPrimary(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount,
                                          byte[] dst, int dstOffsetInBytes, int dstStrideInBytes);

    protected abstract void convertAlternate(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount,
                                            byte[] dst, int dstOffsetInBytes, int dstStrideInBytes);

    @Override
    protected void onInitialize()
    {
        useAlternate = PixelFormat2.isEqual(sourceFormat, PixelFormat2.getRgb16Bpp565());
    }
}
