/*
 * Transformer that returns the input array itself, while its constructor still runs the full
 * ChromaSubsampler validation.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

class IdentityCodec extends ChromaSubsampler implements Transformer
{
	public IdentityCodec(TiffOptions2 options)
	{
		super(options);
	}

	@Override
	public final byte[] transform(byte[] data)
	{
		return data;
	}
}
