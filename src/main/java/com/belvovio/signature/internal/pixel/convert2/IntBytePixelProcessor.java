/*
 * Unpacks each ARGB int into four bytes, written in the reverse of the order that
 * Argb32PixelProcessor packs them. The reader action pulls one int from the PixelBuffer and hands
 * it to writeSample. toSample passes values through unchanged.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

public class IntBytePixelProcessor extends AbstractPixelProcessor {

	public IntBytePixelProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
    {
        super(originalImage, pixelFormat);	// call super
    }

    @Override
	protected PixelRegion.PixelAction createReader() {
        return new PixelRegion.PixelAction()
        {
            @Override
			public void accept(PixelBuffer bufferReader, ByteStream bufferWriter)
            {
                // Reads one element per pixel, and writeSample emits exactly four bytes for it.
                int pixel = bufferReader.readElement();

                writeSample(pixel, bufferWriter);
            }
        };
	}

	@Override
	protected void writeSample(int pixel, ByteStream bufferWriter)
	{
		// Example: 0x80302010 is written as 0x10, 0x20, 0x30, 0x80.
		byte a4 = (byte)( (pixel >> 24) & 0xFF );
        byte r3 = (byte)( (pixel >> 16) & 0xFF );
        byte g2 = (byte)( (pixel >> 8) & 0xFF );
        byte b1 = (byte)( pixel & 0xFF );           // LSB

        // least significant byte first
        bufferWriter.write(b1);
        bufferWriter.write(g2);
        bufferWriter.write(r3);
        bufferWriter.write(a4);
	}


	@Override
	protected int toSample(int b)
	{
		// Identity, because the element already holds the packed value.
		return b;
	}

}
