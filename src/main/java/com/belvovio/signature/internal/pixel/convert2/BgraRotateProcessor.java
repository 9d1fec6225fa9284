/*
 * Writes four-byte source pixels into the image's byte array and rotates each one so that its last
 * byte moves to the front. This is the reverse of the shuffle in ArgbRotateProcessor.
 * PixelProcessorFactory chooses this class for three 32-bit format values when the raster buffer
 * is TYPE_BYTE. convertDirect handles the whole image in one rotateBytes call, or otherwise
 * handles the region row by row. Single pixels are still read by the inherited readPixel, while
 * the reader action is disabled.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.DataBufferByte;

public class BgraRotateProcessor extends Argb32PixelProcessor {

    public BgraRotateProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker) {
        super(originalImage, pixelFormat, locker);
    }

    @Override
    protected void convertDirect() {
        byte[] readBuffer = getSourceBytes();
        byte[] originPixels = ((DataBufferByte) getDataBuffer()).getData();

        // The whole-image path rotates width*height pixels from index 0 in both arrays, without
        // regard to lineSkip.
        if (originX == 0 && originY == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            // копируем все разом
            rotateBytes(readBuffer, originPixels, 0, 0, width * height);
        } else {
            int stride = getImage().getWidth() * 4; //bytes per row
            int rowSize = width * 4; //bytes per row

            //начальная точка в буфере, с которой начинаем читать
            int offset = this.originX * 4 + this.originY * stride;
            int targetI = 0;

            //чтобы не делать лишние расчеты в цикле, получим итоговое значение заранее
            int rowOffsetFinal = rowSize + (int) this.lineSkip;

            // Example: image width 8, region at (2, 1), width 3, lineSkip 4. The stride is 32 and
            // rowSize is 12, so the first target offset is 8 + 32 = 40. Source rows start at 0, 16
            // and 32, and each call rotates 3 pixels.
            for (int i = 0; i < height; offset += stride, targetI += rowOffsetFinal, i++) //строки
                rotateBytes(readBuffer, originPixels, targetI, offset, rowSize / 4);
        }
    }

    /**
     * Example: the source bytes 11 22 33 AA are stored as AA 11 22 33. Indexes advance by 4 per
     * pixel, so length counts pixels.
     */
    private void rotateBytes(byte[] origPixels, byte[] targetBuffer, int fromPos, int toPos, int length)
    {
        for (int i = 0; i < length; i++)
        {
            targetBuffer[toPos] = origPixels[fromPos + 3];
            targetBuffer[toPos+1] = origPixels[fromPos];
            targetBuffer[toPos+2] = origPixels[fromPos + 1];
            targetBuffer[toPos+3] = origPixels[fromPos + 2];

            fromPos += 4;
            toPos += 4;
        }
    }

    @Override
    protected PixelRegion.PixelAction createReader() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
