/*
 * Handles three-byte pixels. convertDirect copies them into the image's byte array unchanged,
 * either in one block or row by row, and readPixel turns one pixel into an opaque ARGB int. The
 * per-pixel reader action is disabled. The factory picks this class for format value 137224.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 Three bytes per pixel, stored blue, green, red.
 */
public class Rgb24Processor extends OperationConverter {

    private static final int bytesPerPixel = 3;

    public Rgb24Processor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker)
    {
        super(originalImage, pixelFormat, locker);
    }

    @Override
    protected void convertDirect()
    {
        byte[] readBuffer = getSourceBytes();
        byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();

        final BufferedImage image = getImage();
        // The single-block copy is used only when the region is the whole image and lineSkip is 0.
        // It takes originPixels.length bytes, so readBuffer must be at least that long.
        if (originX == 0 && originY == 0 && width == image.getWidth() && height == image.getHeight() && lineSkip == 0)
        {
            System.arraycopy(readBuffer, 0, originPixels, 0, originPixels.length);
        }
        else
        {
            // No row padding is added on this path: the stride is exactly width * 3.
            int stride = image.getWidth() * bytesPerPixel; //bytes per row
            int rowSize = width * bytesPerPixel; //bytes per row

            //начальная точка в буфере, с которой начинаем читать
            int offset = this.originX * bytesPerPixel + this.originY * stride;
            int targetI = 0;

            //чтобы не делать лишние расчеты в цикле, получим итоговое значение заранее
            int rowOffsetFinal = rowSize + (int)this.lineSkip;

            // Example: image width 100, region at (10, 2), width 5, lineSkip 1. The stride is 300
            // and rowSize is 15, so the first target offset is 30 + 600 = 630. Source rows start
            // at 0, 16 and 32.
            for (int i = 0; i < height; offset += stride, targetI += rowOffsetFinal, i++) //строки
                System.arraycopy(readBuffer, targetI, originPixels, offset, rowSize);
        }
    }

    @Override
    protected PixelRegion.PixelAction createReader()
    {
        // Only block copies and readPixel are offered here; asking for a reader action throws.
        throw new InvalidOperationException("This method must not be called!");
    }

    /**
     * No alpha byte is stored, so the result always has 0xFF in its top byte. For example, the
     * bytes 0x10, 0x20, 0x30 give 0xFF302010.
     */
    @Override
    protected int readPixel(ByteStream bufferReader){
        // bgr
        int blue = bufferReader.read() & 0x000000FF;
        int green = bufferReader.read() & 0x000000FF;
        int red = bufferReader.read() & 0x000000FF;

        // занести компоненты цвета в int
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

}
