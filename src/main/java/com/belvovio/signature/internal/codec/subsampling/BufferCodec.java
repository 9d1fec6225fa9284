/*
 * Interface for codecs that convert a byte buffer and report its per-block stride and total size.
 */
package com.belvovio.signature.internal.codec.subsampling;

public interface BufferCodec
{
	/**
	 * Returns the converted buffer; implementations may return the input array itself.
	 */
	byte[] transform(byte[] data);
	int getPixelStride();

	long getDataSize();
}
