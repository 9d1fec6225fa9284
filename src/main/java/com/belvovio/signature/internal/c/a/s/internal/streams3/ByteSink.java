/*
 * Accepts a byte array together with a length to write.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

public interface ByteSink {
	void write(byte[] source, int length);
}
