/*
 * Picks a row writer for raw pixel output from the TIFF photometric value and the render pixel
 * format. Photometric 5 (separated) with either CMYK format gets a PremultipliedAlphaConverter.
 * Photometric 2 (RGB) with 16-bit-per-channel RGB gets the nested Rgb48Writer, and any other pair
 * throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.rawloader;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec2.TiffPixelWriter;
import com.belvovio.signature.internal.c.a.s.internal.color.PremultipliedAlphaConverter;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

public class RawLoaderFactory
{
    public static TiffPixelWriter.PixelRowWriter createLoader(TiffOptions2 options, int width, int height, int stride, RenderParams params)
    {
        if (options.getPhotometric() == 5 && (PixelFormat2.equalFormats(params.getPixelFormat(), PixelFormat2.getCmyk5()) || PixelFormat2.equalFormats(params.getPixelFormat(), PixelFormat2.getCmyk())))
            return new PremultipliedAlphaConverter(options, width, height, stride, params);

        if (options.getPhotometric() == 2 && PixelFormat2.equalFormats(params.getPixelFormat(), PixelFormat2.ofRgb(16)))
            return new Rgb48Writer(options, width, height, stride);

        throw new NotSupportedException("Color format not supported of the raw loader");
    }

    public static class Rgb48Writer extends TiffPixelWriter.Rgb16Writer
    {
        public Rgb48Writer(TiffOptions2 options, int width, int height, int stride)
        {
            super(options, width, height, stride);
        }

        // Each 8-bit channel is written as a two-byte sample followed by a zero byte.
        @Override
        protected void writeInts(int[] source, int offset, int length)
        {
            byte[] target = buffer;
            int rrr = 0;
            int ggg = 0;
            int bbb = 0;
            // this.offset is the write position in the inherited buffer, while the offset
            // parameter walks the source, and each pixel takes six bytes. Example: 0xFF336699
            // writes 33 00 66 00 99 00, and the top byte is dropped.
            int index = this.offset;
            for (int count = 0; count < length; count++)
            {
                int value = source[offset++];
                int red = (value >> 16) & 0xFF;
                int gre = (value >> 8) & 0xFF;
                int blu = (value) & 0xFF;
                target[index + 0] = (byte)(red);
                target[index + 1] = (byte)(rrr);
                target[index + 2] = (byte)(gre);
                target[index + 3] = (byte)(ggg);
                target[index + 4] = (byte)(blu);
                target[index + 5] = (byte)(bbb);
                index += 6;
            }
            this.offset = index;
        }

        @Override
        protected void writeBytes(byte[] source, int offset, int length)
        {
            // Offset and length count pixels, and the source is already six bytes per pixel. For
            // example, offset 2 with length 3 copies source bytes 12 through 29.
            System.arraycopy(source, offset * 6, buffer, this.offset, length * 6);
            this.offset += length * 6;
        }
    }
}
