/*
 * Wraps an output stream so that every byte written to it first passes through an Rc4Cipher that
 * is keyed once, at construction. writeByte goes through write, so both share one cipher state,
 * and the key stream continues across calls in the order the bytes are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.signature.internal.c.a.pd.internal.hashing.Rc4Cipher;
import com.belvovio.signature.internal.c.a.pd.internal.filters2.FilterStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class EncryptingStream extends FilterStream
{
	private final Rc4Cipher cipher;
	private final byte[] singleByte = new byte[1];
	
	public EncryptingStream(Stream outputStream, byte[] key)
	{
		this(outputStream, key, 0, key.length);
	}
	
	public EncryptingStream(Stream outputStream, byte[] key, int offset, int count)
	{
		super(outputStream);
		cipher = new Rc4Cipher();
		cipher.setKey(key, offset, count);
	}
	
	@Override
	public void write(byte[] data, int offset, int count)
	{
		//one time buffer
		byte buffer[] = new byte[MathHelper.min(count, 4192)];
		while (count > 0)
		{
			int length = MathHelper.min(count, buffer.length);
			cipher.transform(data, offset, length, buffer, 0);
			baseStream.write(buffer, 0, length);
			count -= length;
			offset += length;
		}
	}
	
	@Override
	public void writeByte(byte value)
	{
		singleByte[0] = value;
		write(singleByte, 0, 1);
	}
}
