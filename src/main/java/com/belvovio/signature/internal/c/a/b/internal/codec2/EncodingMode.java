/*
 * Contract for copying a run of bytes between a caller buffer and a channel.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

public interface EncodingMode {
	void write(byte[] buffer, int bufferIndex, int bufferStride, int size);
	void read(byte[] buffer, int bufferIndex, int bufferStride, int size);

}
