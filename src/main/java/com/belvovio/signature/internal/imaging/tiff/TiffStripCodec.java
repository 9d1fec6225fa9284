package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.xmpexceptions.MemoryLimitException;
import com.belvovio.signature.internal.c.a.s.internal.header.TiffInfo;
import com.belvovio.signature.internal.pixels2.MathUtils;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Base class for TIFF codecs that decode image strips.
 */
public abstract class TiffStripCodec extends TiffCodecBase
{

	/**
	 * Strip offsets and byte counts must both be defined and have the same length, or construction
	 * fails.
	 */
	protected TiffStripCodec(TiffInfo tiffInfo, int width, int samplesPerPixel)
	{
		super(tiffInfo, width, samplesPerPixel);
		// These arrays are read after the base constructor has run, so this check must follow
		// super.
		if (stripOffsets != null && stripByteCounts != null)
		{
			if (stripOffsets.length != stripByteCounts.length)
			{
				throw new CodedException("Cannot read image data. "
						+ "The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
			}
		}
		else
		{
			throw new CodedException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
		} 
	}

	/**
	 * Decodes the strip.
	 * 
	 * @param reader The stream reader.
	 * @param rectangle The image rectangle.
	 * @param decodedData The decoded data.
	 */
	public abstract void decodeStrip(ByteBufferReader reader, Rectangle2 rectangle, IntArrayVisitor decodedData);

	/** 
	 Checks the memory requirement for reading TIFF pixels
	 
	 @param memory The memory requirement
	*/
	public void checkMemoryRequirement(long memory)
	{
		long requirement = MathUtils.computeMemory(memory, getOptions().getMemoryLimit());
		// Any result above 1 throws, and the exception carries that result.
		if (requirement > 1L)
		{
			throw new MemoryLimitException(StringHelper.format("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader", new Object[]{Long.valueOf(memory), Integer.valueOf(getOptions().getMemoryLimit())}), requirement);
		}
	} 
}
