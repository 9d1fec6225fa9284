/*
 * Copies four-byte CMYK pixels unchanged into the image's byte buffer on the same-format path. On
 * the conversion path it turns each pixel into opaque ARGB through a color space from
 * ColorSpaceFactory. The full-image case is one array copy, and partial regions are copied row by
 * row at the target offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Unpacks CMYK 32bpp data.
 */
public class CmykRasterUnpacker extends AbstractDirectUnpacker {
    private final static int bytesPerPixel = 4;

    /**
     * Created once per unpacker and used for every pixel in readPixel.
     */
    private ColorSpace colorSpace;

    public CmykRasterUnpacker(Bitmap2 pixels, RasterFormat format,
                                  BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
        this.colorSpace = ColorSpaceFactory.create();
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        BufferedImage image = getImage();
        if (offsetX == 0 && offsetY == 0
                && width == image.getWidth() && height == image.getHeight()
                && rowPadding == 0) {
            // Copies data.length bytes, so the source must hold at least as many bytes as the
            // target buffer.
            System.arraycopy(sourceData, 0, data, 0, data.length);
        } else {
            int targetStride = image.getWidth() * bytesPerPixel;
            int byteWidth = width * bytesPerPixel;
            // Example: image width 50 and offset (4, 2) give a stride of 200 and a start of 16 +
            // 400 = 416.
            int dstPos = offsetX * bytesPerPixel + offsetY * targetStride;
            int sourceOffset = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth);
                dstPos += targetStride;
                sourceOffset += rowPadding + byteWidth;
            }
        }
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        // unpack is overridden here and never asks for a visitor.
        throw new InvalidOperationException2("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        // Each byte is scaled to the range 0 to 1 before it is passed to ColorSpace.toRGB.
        float c = (float) (source.readByte() & 255) / 255f;
        float m = (float) (source.readByte() & 255) / 255f;
        float y = (float) (source.readByte() & 255) / 255f;
        float k = (float) (source.readByte() & 255) / 255f;

        float[] colorValue = colorSpace.toRGB(new float[]{c, m, y, k});

        // Truncates instead of rounding; for example, 0.5 becomes (int) 127.5 = 127. Alpha is
        // always opaque.
        int r = (int) (255 * colorValue[0]);
        int g = (int) (255 * colorValue[1]);
        int b = (int) (255 * colorValue[2]);
        return 255 << 24 | r << 16 | g << 8 | b;
    }
}
