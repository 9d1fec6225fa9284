/*
 * Adds a tag byte array to the bytes held by BytesBase; getTag returns the stored array itself,
 * not a copy.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class KeyedBytes
	extends BytesBase
{
	private final byte[] tag;


	public KeyedBytes(byte[] bytes, byte[] tag)
	{
		super(bytes);

		this.tag = tag;
	}


	public final byte[] getTag()
	{
		return this.tag;
	}
}
