/*
 * Converts four-byte YCCK pixels into the image buffer using the ColorConverter that serves as the
 * color space of the image's color model. Only the same-format path works: unpackConverted and
 * readPixel both throw, so any unlock that takes the conversion path fails.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Unpacks YCCK data, converting it with the image's color space.
 */
public class YcckRasterUnpacker extends AbstractDirectUnpacker {
    private final static int bytesPerPixel = 4;
    private ColorConverter colorConverter;

    public YcckRasterUnpacker(Bitmap2 pixels, RasterFormat format,
                                  BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
        // The cast requires the color model's color space to be a ColorConverter; any other kind
        // throws ClassCastException when the unpacker is built.
        colorConverter = (ColorConverter)pixels.getSupportedFormats().getColorModel().getColorSpace();
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        BufferedImage image = getImage();
        if (offsetX == 0 && offsetY == 0
                && width == image.getWidth() && height == image.getHeight()
                && rowPadding == 0) {
            // The last argument is a pixel count: each target pixel takes four bytes, so the
            // buffer length is divided by 4.
            colorConverter.convert(sourceData, 0, data, 0, data.length / 4);
        } else {
            int targetStride = image.getWidth() * bytesPerPixel;
            int byteWidth = width * bytesPerPixel;
            int dstPos = offsetX * bytesPerPixel + offsetY * targetStride;
            int sourceOffset = 0;
            for (int y = 0; y < height; y++) {
                // byteWidth / 4 equals width, the number of pixels in one row; for example, width
                // 30 gives 120 source bytes and 30 pixels per call.
                colorConverter.convert(sourceData, sourceOffset, data, dstPos, byteWidth / 4);
                dstPos += targetStride;
                sourceOffset += rowPadding + byteWidth;
            }
        }
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        throw new InvalidOperationException2("This method must not be called!");
    }

    @Override
    protected void unpackConverted() {
        // unlock calls this when the formats differ and the bit test passes, so such requests end
        // with this exception.
        throw new InvalidOperationException2("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        throw new InvalidOperationException2("Ycck unlocker can process only YCCK image");
    }
}
