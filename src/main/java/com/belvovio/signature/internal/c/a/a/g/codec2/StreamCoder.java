/*
 * Declares a coder contract: capacity and readiness queries, initialization, updates, decoding and
 * encoding.
 */
package com.belvovio.signature.internal.c.a.a.g.codec2;

public interface StreamCoder
{
	int getCapacity();

	boolean isReady();

	void init(int value);

	void update(int val, int len);

	void decode(byte[] data, int offset, int[] result, int[] buf);

	void encode(int[] input, int[] output);
}
