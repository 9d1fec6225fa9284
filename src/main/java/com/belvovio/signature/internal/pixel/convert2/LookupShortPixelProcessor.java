/*
 * Writes each ARGB sample as eight bytes. The first six are three two-byte table values for blue,
 * green and red, each looked up by that channel together with the pixel's alpha. The last two use
 * the same alpha encoding as LookupBytePixelProcessor.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.colormath.ColorMath;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;

public class LookupShortPixelProcessor extends ReorderingConverter  {

    public LookupShortPixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
    {
        super(originalImage, pixelFormat);  // call super
    }
    
    @Override
    protected void writeSample(int sample, ByteStream bufferWriter)
    {                
        int alpha = (sample >> 24) & 0x000000FF;
        int red = (sample >> 16) & 0x000000FF;
        int green = (sample >> 8) & 0x000000FF;
        int blue = sample & 0x000000FF;

        //from rgb to bgr
        writeLookup(bufferWriter, blue, alpha);
        writeLookup(bufferWriter, green, alpha);
        writeLookup(bufferWriter, red, alpha);

        // alpha << 5 is at most 8160, which fits in a short, so the cast keeps the value; alpha
        // 255 gives the bytes 0 and 32.
        short lowAlpha = (short)((int)alpha << 5);
        bufferWriter.write((byte)(lowAlpha % 255));
        bufferWriter.write((byte)((lowAlpha / 255) & 0xFF));
    }
        
    private void writeLookup(ByteStream bufferWriter, int color, int alpha)
    {
        // The channel goes in the high byte and alpha in the low byte, so the index is color * 256
        // + alpha. For example, red 200 at alpha 100 reads entry 51300. With both inputs in
        // 0..255, the 0xFFFF mask leaves the index unchanged.
        int offset = (color  << 8) | alpha;
        int value = ColorMath.getLookupTable()[offset & 0xFFFF];

        // The table value is written high byte first, unlike the low-byte-first order of
        // IntBytePixelProcessor and Wide16PixelProcessor.
        bufferWriter.write((byte)((value >> 8) & 0x000000FF));         // MSB
        bufferWriter.write((byte)(value & 0x000000FF));                // LSB   
    }
}
