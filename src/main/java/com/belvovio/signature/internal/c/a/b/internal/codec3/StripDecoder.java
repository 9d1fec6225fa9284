/*
 * Passes pixel data straight to a RowDecoder built for the strip height, so the decoder's bytes
 * reach the caller's sink without compression.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Strip RowDecoder 
 */
public class StripDecoder extends StripDecoderBase
{
	private final RowDecoder decoder;

	public StripDecoder(TiffOptions2 options, int width, int height)
	{
		super(options, width, height);
		this.decoder = StripDecoderBase.createRowDecoder(getOptions(), width, height, getRowsPerStrip());
	}

	@Override
	public void process(int[] argbData, Rectangle2 targetRect, StreamFlusher sink)
	{
		// A null pixel array is ignored, and nothing is written or flushed.
		if (null == argbData)
			return;

		this.decoder.process(argbData, sink);
	}
}
