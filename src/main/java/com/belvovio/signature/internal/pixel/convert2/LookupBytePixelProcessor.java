/*
 * Writes each ARGB sample as encoded blue, green and red bytes followed by a two-byte alpha value.
 * The color channels go through encodeByte from the base class. The alpha is multiplied by 32 and
 * split into its remainder and quotient by 255.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;

public class LookupBytePixelProcessor extends ReorderingConverter {

    public LookupBytePixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
    {
        super(originalImage, pixelFormat);  // call super
    }
    
    @Override
    protected void writeSample(int sample, ByteStream bufferWriter)
    {
        byte alpha = (byte)( (sample >> 24) & 0x000000FF );
        byte red = (byte)( (sample >> 16) & 0x000000FF );
        byte green = (byte)( (sample >> 8) & 0x000000FF );
        byte blue = (byte)( sample & 0x000000FF );

        writeByte(bufferWriter, blue);
        writeByte(bufferWriter, green); 
        writeByte(bufferWriter, red);
        
        // Example: alpha 255 gives 8160, written as 0 then 32, and alpha 128 gives 4096, written
        // as 16 then 16. The quotient never exceeds 32, so the 0x00FF mask does not change it.
        int alphaValue = (alpha & 0xFF) << 5;
	    bufferWriter.write((byte)(alphaValue % 255));
        bufferWriter.write((byte)((alphaValue / 255) & 0x00FF));
    }
    
    /**
     * Writes every byte that encodeByte returns, in order, so the output length per channel
     * depends on that method.
     */
    private void writeByte(ByteStream bufferWriter, byte value)
    {
        byte[] addValue = encodeByte(value);
        for(byte item : addValue)
            bufferWriter.write(item);
    }   
    
}
