/*
 * Writes 16-bit channel data. The reader action takes three elements from the PixelBuffer and
 * writes them back in reverse order, two bytes each, low byte first. writeSample instead takes an
 * ARGB int, drops its alpha and writes blue, green and red through encodeByte from
 * Byte16Converter.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

public class Wide16PixelProcessor extends Byte16Converter {
    public Wide16PixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
    {
        super(originalImage, pixelFormat);  // call super
    }

    @Override
    protected PixelRegion.PixelAction createReader()
    {
        return new PixelRegion.PixelAction()
        {
            @Override
            public void accept(PixelBuffer bufferReader, ByteStream bufferWriter)
            {
                // Elements are written in the opposite order to how they are read. Example:
                // 0x1234, 0x5678, 0x9ABC, read as transparent, red and green, come out as BC 9A 78
                // 56 34 12.
                int transparent = bufferReader.readElement();
                int red = bufferReader.readElement();
                int green = bufferReader.readElement();

                // green
                bufferWriter.write((byte)(green & 0x00FF));
                bufferWriter.write((byte)((green >> 8) & 0x00FF));

                // red
                bufferWriter.write((byte)(red & 0x00FF));
                bufferWriter.write((byte)((red >> 8) & 0x00FF));

                // transparent
                bufferWriter.write((byte)(transparent & 0x00FF));
                bufferWriter.write((byte)((transparent >> 8) & 0x00FF));
            }
        };
    }
    /**
     * The top byte of the sample is never read, so alpha is lost. The number of bytes per channel
     * is whatever encodeByte returns.
     */
    @Override
    protected void writeSample(int sample, ByteStream bufferWriter)
    {
        //from rgb to bgr
        byte red = (byte)((sample >> 16) & 0x000000FF);
        byte green = (byte)((sample >> 8) & 0x000000FF);
        byte blue = (byte)(sample & 0x000000FF);

        byte[] buf1 = encodeByte(blue);
        for(byte item : buf1)
            bufferWriter.write(item);

        byte[] buf2 = encodeByte(green);
        for(byte item : buf2)
            bufferWriter.write(item);

        byte[] buf3 = encodeByte(red);
        for(byte item : buf3)
            bufferWriter.write(item);
    }
}
