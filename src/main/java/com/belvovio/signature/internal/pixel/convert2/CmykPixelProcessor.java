/*
 * Moves four-byte CMYK pixels into the image unchanged, and converts single CMYK pixels to opaque
 * ARGB ints. convertDirect copies bytes in bulk or row by row with no color math. readPixel
 * normalises each channel, passes the result through the shared CmykColorSpace instance and packs
 * the RGB output. The per-pixel reader action is disabled. The factory uses this class for format
 * value 8207 unless the image's color space is a CmykColorSpace2.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.colorspace.CmykColorSpace;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykPixelProcessor extends OperationConverter {
    private ColorSpace colorSpace;
    private final static int bytesPerPixel = 4;

    public CmykPixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker)
    {
        super(originalImage, pixelFormat, locker);
        // Looked up once per processor and reused by every readPixel call.
        this.colorSpace = CmykColorSpace.getInstance();
    }

    @Override
    protected void convertDirect()
    {
        byte[] readBuffer = getSourceBytes();
        byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();

        final BufferedImage image = getImage();
        // The bulk copy is taken only when the region is the whole image and lineSkip is 0. It
        // copies originPixels.length bytes, so readBuffer must be at least that long.
        if (originX == 0 && originY == 0 && width == image.getWidth() && height == image.getHeight() && lineSkip == 0)
        {
            System.arraycopy(readBuffer, 0, originPixels, 0, originPixels.length);
        }
        else
        {
            int stride = image.getWidth() * bytesPerPixel; //bytes per row
            int rowSize = width * bytesPerPixel; //bytes per row

            //начальная точка в буфере, с которой начинаем читать
            int offset = this.originX * bytesPerPixel + this.originY * stride;
            int targetI = 0;

            //чтобы не делать лишние расчеты в цикле, получим итоговое значение заранее
            int rowOffsetFinal = rowSize + (int)this.lineSkip;

            // Example: image width 10, region at (2, 3), width 4. The stride is 40 and rowSize is
            // 16, so the first target offset is 8 + 120 = 128.
            for (int i = 0; i < height; offset += stride, targetI += rowOffsetFinal, i++) //строки
                System.arraycopy(readBuffer, targetI, originPixels, offset, rowSize);
        }
    }

    @Override
    protected PixelRegion.PixelAction createReader() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteStream bufferReader)
    {
        // Each byte is scaled to the 0..1 range that toRGB expects, so 0xFF becomes 1.0.
        float cyan = (bufferReader.read() & 0xFF) / 255f;
        float magenta = (bufferReader.read() & 0xFF) / 255f;
        float yellow = (bufferReader.read() & 0xFF) / 255f;
        float black = (bufferReader.read() & 0xFF) / 255f;

        // toRGB returns sRGB components in 0..1, which the return line scales by 255 and
        // truncates. For example, the components 1.0, 0.5 and 0.0 give 0xFFFF7F00.
        float[] rgb = this.colorSpace.toRGB(new float[]{cyan, magenta, yellow, black});

        // занести компоненты цвета в int
        return 0xFF000000 | (int)(rgb[0]*255) << 16 | (int)(rgb[1]*255) << 8 | (int)(rgb[2]*255);
    }
}
