/*
 * Keys an ArcFour cipher once in the constructor, then passes each input through that same cipher
 * instance into a new array of equal length, so an empty input yields an empty result.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.id.ArcFour;

public class ByteTransformer
{
	private ArcFour cipher;

	public ByteTransformer(byte[] keyData)
	{
		this.cipher = new ArcFour();
		this.cipher.setKey(keyData);
	}

	public byte[] transform(byte[] data)
	{
		return applyTransform(data);
	}

	public byte[] applyTransform(byte[] data)
	{
		byte[] dest = new byte[data.length];
		this.cipher.transform(data, dest);
		return dest;
	}
}
