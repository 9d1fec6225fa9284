/*
 * Converts between pixels stored as four bytes in blue, green, red, alpha order and packed ARGB
 * ints. The reader action and readPixel consume the bytes in the same order, and only readPixel
 * may override the alpha byte.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

public class Argb32PixelProcessor extends OperationConverter {

    public Argb32PixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat, BitmapLock locker)
    {
        super(originalImage, pixelFormat, locker);
    }

    @Override
    protected PixelRegion.PixelAction createReader()
    {
        return new PixelRegion.PixelAction()
        {
            // Bytes are read from bufferWriter, and the packed int is written to bufferReader.
            // Each byte is masked with 0xFF, so a stored 0x80 becomes 128 instead of a negative
            // int whose sign bits would spread over the higher channels.
            @Override
            public void accept(PixelBuffer bufferReader, ByteStream bufferWriter)
            {
                // bgra
                int blue = bufferWriter.read() & 0x000000FF;
                int green = bufferWriter.read() & 0x000000FF;
                int red = bufferWriter.read() & 0x000000FF;
                int transparent = bufferWriter.read() & 0x000000FF;

                // Example: the bytes 0x10, 0x20, 0x30, 0x80 give 0x80302010.
                bufferReader.writeElement((transparent << 24) | (red << 16) | (green << 8) | blue);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream bufferReader)
    {
        // Uses the same byte order as the reader action, but the caller gets the pixel as a return
        // value instead of a buffer write.
        int blue = bufferReader.read() & 0x000000FF;
        int green = bufferReader.read() & 0x000000FF;
        int red = bufferReader.read() & 0x000000FF;
        int transparent = bufferReader.read() & 0x000000FF;
        // format 139273 stores no alpha, so the pixel is made opaque
        if (getPixelFormat() == 139273)
            transparent = 255;

        return (transparent << 24) | (red << 16) | (green << 8) | blue;
    }
}
