/*
 * Moves four-byte pixels from the source bytes straight into the image's byte array without
 * changing their order, and inherits the byte-to-ARGB reading of Argb32PixelProcessor.
 * convertDirect does one bulk copy when the region covers the whole image and otherwise copies row
 * by row. The per-pixel reader is switched off.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.DataBufferByte;

public class ArgbCopyProcessor extends Argb32PixelProcessor
{
    public ArgbCopyProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker)
    {
        super(originalImage, pixelFormat, locker);
    }

    @Override
    protected void convertDirect()
    {
        byte[] readBuffer = getSourceBytes();
        // The cast requires the raster to be backed by a DataBufferByte; any other buffer type
        // fails here with ClassCastException.
        byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();

        // The whole-image case copies readBuffer.length bytes from index 0, so arraycopy throws if
        // the source is longer than the image array.
        if (originX == 0 && originY == 0 && width == getImage().getWidth() && height == getImage().getHeight())
        {
            //читаем и пишем большой кусок в pixels
            System.arraycopy(readBuffer, 0, originPixels, 0, readBuffer.length);
        }
        else
        {
            int stride = getImage().getWidth() * 4; //bytes per row
            int rowSize = width * 4; //bytes per row

            //начальная точка в буфере, с которой начинаем читать
            int offset = this.originX * 4 + this.originY * stride;
            int targetI = 0;

            //чтобы внутри цикла не делать лишние расчеты, получим итоговое значение заранее
            int rowOffsetFinal = rowSize + (int)this.lineSkip;

            // Example: image width 100, region at (10, 5), width 20, lineSkip 0. The stride is 400
            // and each row copies 80 bytes. The first row lands at 10*4 + 5*400 = 2040, and then
            // the source index steps by 80 per row while the target steps by 400.
            for (int i = 0; i < height; offset += stride, targetI += rowOffsetFinal, i++) //строки
                System.arraycopy(readBuffer, targetI, originPixels, offset, rowSize);
        }
    }

    @Override
    protected PixelRegion.PixelAction createReader()
    {
        // This class supplies no per-pixel reader action; any call throws.
        throw new InvalidOperationException("This method must not be called!");
    }
}
