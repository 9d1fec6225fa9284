/*
 * Stores one-bit-per-pixel data into the image, eight pixels per byte. When the region starts on a
 * byte boundary, packBits copies whole bytes per row and merges only the partial last byte.
 * Otherwise each pixel value is pulled from a BitPixelStream and set on the raster one sample at a
 * time. toSample maps a zero value to opaque black and any other value to opaque white.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.BitPixelStream;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.RegionWalker;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class BitPackedPixelProcessor extends ImageProcessorBase {

    /**
     * Both colors are computed once through Color2, so toSample returns fixed packed ARGB ints.
     */
    private static final int blackPixel = Color2.fromArgb(255, 0, 0, 0).toArgb();
    private static final int whitePixel = Color2.fromArgb(255, 255, 255, 255).toArgb();

    public BitPackedPixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker)
    {
        super(originalImage, pixelFormat, locker);
    }

    @Override
    protected void convertDirect()
    {
        byte[] readBuffer = getSourceBytes();

        // A region that starts at a multiple of 8 pixels lines up with whole bytes in both
        // buffers, which packBits depends on.
        if (originX % 8 == 0)
        {
            packBits(readBuffer);
        }
        else
        {
            final WritableRaster raster = getRaster();
            ByteStream byteStream = createWriter(readBuffer);
            // The slow path works per pixel: the callback's x and y arguments become raster
            // coordinates, and the byte read from the stream becomes band 0 at that position.
            new RegionWalker(originX, originY, width, height, byteStream).forEachPixel(new RegionWalker.RegionAction()
            {
                @Override
                public void accept(int paddingline, int padding, int xPixelFactor, int yPixelFactor, ByteStream reader)
                {
                    byte b = reader.read();
                    raster.setSample(xPixelFactor, yPixelFactor, 0, b);
                }
            });
        }
    }

    private void packBits(byte[] readBuffer)
    {
        byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();
        // Both widths round up to whole bytes, so an image 13 pixels wide takes 2 bytes per row.
        int lineSize = (int)Math.ceil(getImage().getWidth() / 8f); //bytes per row
        int intLineSize = (int)Math.ceil(width / 8f); //bytes per row
        // Example: width 13 gives intLineSize 2 and tail 5. Each row then copies 1 full byte and
        // merges the top 5 bits of the second byte.
        int tail = width % 8;

        // originX is a multiple of 8 on this path, so originX / 8 is exact.
        int offset = originX / 8 + originY * lineSize;
        int fromOffset = 0;

        // The source row advances by its packed width plus lineSkip, while the target row advances
        // by the image's full packed width.
        for (int i = 0; i < height; offset += lineSize, fromOffset += lineSkip + intLineSize, i++)
        {
            if (tail == 0)
            {
                System.arraycopy(readBuffer, fromOffset, originPixels, offset, intLineSize);
            }
            else
            {
                // With tail 5, the source byte is masked with 0xF8 and the target keeps its own
                // bits under 0x07.
                System.arraycopy(readBuffer, fromOffset, originPixels, offset, intLineSize - 1);
                // The low bits keep the pixels outside the region
                originPixels[offset + intLineSize - 1] = (byte)(readBuffer[fromOffset + intLineSize - 1] & 0xFF << 8 - tail & 0xFF
                        | originPixels[offset + intLineSize - 1] & 0xFF >> tail);
            }
        }
    }

    @Override
    protected ByteStream createWriter(byte[] readBuffer)
    {
        return new BitPixelStream(width, lineSkip, readBuffer);
    }

    @Override
    protected int toSample(int b)
    {
        return b == 0 ? blackPixel : whitePixel;
    }
}
