/*
 * Declares a single-method contract that turns one byte array into another.
 */
package com.belvovio.signature.internal.codec.subsampling;

public interface Transformer
{
	byte[] transform(byte[] data);
}
