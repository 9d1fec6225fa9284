/*
 * Fills a caller's buffer by converting the image's four-byte pixels through the CmykColorSpace2
 * taken from the image's own color model. fillBuffer converts the whole byte array in one call
 * when the region covers the image and lineSkip is 0, and otherwise makes one call per row. Every
 * other conversion hook throws, so this class serves only that bulk path.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.colorspace.CmykColorSpace2;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckPixelProcessor extends AbstractPixelProcessor {

    private CmykColorSpace2 colorSpace;
    private final static int pixelSize = 4;

    public YcckPixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
    {
        super(originalImage, pixelFormat);      // call super
        // The cast fails with ClassCastException when the image's color space is not a
        // CmykColorSpace2, so this processor can be built only for such images.
        this.colorSpace = (CmykColorSpace2) originalImage.getSupportedDimensions().getColorModel().getColorSpace();
    }

    @Override
    protected void fillBuffer(final byte[] buffer)
    {
        final byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();
        final BufferedImage image = getImage();

        // The pixel count passed to convertPixels is the array length divided by 4.
        if (originX == 0 && originY == 0 && width == image.getWidth() && height == image.getHeight() && lineSkip == 0)
        {
            colorSpace.convertPixels(originPixels, 0, buffer, 0, originPixels.length / pixelSize);
        }
        else
        {
            int stride = image.getWidth() * pixelSize;
            int rowSize = width * pixelSize;

            // начальная точка в буфере, с которой начинаем читать
            int start = originX * pixelSize + originY * stride;

            // чтобы не делать лишние расчеты в цикле, получим итоговое значение заранее
            int rowOffsetFinal = rowSize + (int)lineSkip;


            // Example: image width 50, region at (4, 3), width 10, lineSkip 0. The stride is 200
            // and rowSize is 40, so the first source offset is 16 + 600 = 616. Each call converts
            // 10 pixels, and the target index steps by 40.
            for (int row = 0, targetI = 0; row < height; start += stride, targetI += rowOffsetFinal, row++)
                colorSpace.convertPixels(originPixels, start, buffer, targetI, rowSize / pixelSize);

        }
    }

    @Override
    protected PixelRegion.PixelAction createReader()
    {
        // There is no per-pixel reader; any call throws.
        throw new InvalidOperationException("This method must not be called!");
    }


    /**
     * fillYcckBuffer, writeSample and toSample all throw, leaving fillBuffer as the only method in
     * this class that does work.
     */
    @Override
    protected void fillYcckBuffer(byte[] buffer)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

    @Override
    protected void writeSample(int sample, ByteStream bufferWriter)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

    @Override
    protected int toSample(int b)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }
}
