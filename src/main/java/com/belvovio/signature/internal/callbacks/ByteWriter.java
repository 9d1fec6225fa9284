/*
 * Sink that accepts a byte buffer together with an int count.
 */
package com.belvovio.signature.internal.callbacks;

public interface ByteWriter
{
	void write(byte[] buffer, int num);
}
