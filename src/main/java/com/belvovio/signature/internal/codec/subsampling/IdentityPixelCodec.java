/*
 * BufferCodec that passes buffers through unchanged and describes a layout without subsampling.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

class IdentityPixelCodec extends ChromaSubsampler implements BufferCodec
{
	 public IdentityPixelCodec(TiffOptions2 options)
	 {
		super(options);
	 }

	@Override
	public final byte[] transform(byte[] data)
	{
		return data;
	}

	@Override
	public final int getPixelStride()
	{
		// Three base samples plus the extra samples for each pixel, so two extra samples give a
		// stride of 5, and getDataSize multiplies that by width times height.
		return 1 + this.extraSamples + 2;
	}

	@Override
	public final long getDataSize()
	{
		return this.width * this.height * getPixelStride();
	}
}
