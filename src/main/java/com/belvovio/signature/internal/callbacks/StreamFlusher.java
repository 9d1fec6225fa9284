/*
 * ByteWriter that can also flush, either outright or for a given count.
 */
package com.belvovio.signature.internal.callbacks;

public interface StreamFlusher extends ByteWriter
{
	void flush();
	void flushCount(int count);

}
