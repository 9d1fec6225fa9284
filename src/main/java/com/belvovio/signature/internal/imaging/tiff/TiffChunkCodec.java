package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.header.TiffInfo;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;

/**
 * Base class for TIFF codecs that decode image chunks.
 */
public abstract class TiffChunkCodec extends TiffCodecBase
{

	/**
	 * Decodes from in-memory arrays into a sink. Unlike TiffStripCodec, it makes no strip offset
	 * or byte count checks at construction.
	 */
	protected TiffChunkCodec(TiffInfo tiffInfo, int width, int samplesPerPixel)
	{
		super(tiffInfo, width, samplesPerPixel);
	}

    /**
     Decodes rectangle of integers.
     
     @param sourceData The source data.
     @param area The rectangle.
     @param sink The sink receiving decoded data.
    */
    public abstract void decodeInts(int[] sourceData, Rectangle2 area, StreamSink sink);

	/**
	 * Decodes rectangle of bytes.
	 * 
	 * @param sourceData The source data.
	 * @param rect The rectangle.
	 * @param sink The sink receiving decoded data.
	 * @param renderArgs The render parameters.
	 */
	public abstract void decodeBytes(byte[] sourceData, Rectangle2 rect, StreamSink sink, RenderParams renderArgs);
}
