/*
 * RC4-encrypts bytes on their way into an inner stream, keyed once in the constructor; the same
 * cipher object serves every write, so its keystream position carries from one call to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.RC4Cipher;
import com.belvovio.signature.internal.c.a.pd.internal.encoders.DelegatingStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class EncryptedStream extends DelegatingStream
{
	private final RC4Cipher cipher;
	private final byte[] singleByte;
	
	public EncryptedStream(Stream inner, byte[] key)
	{
		this(inner, key, 0, key.length);
	}
	
	public EncryptedStream(Stream inner, byte[] key, int keyOffset, int keyLength)
	{
		super(inner);
		singleByte = new byte[1];

		cipher = new RC4Cipher();
		cipher.setKeyRange(key, keyOffset, keyLength);
	}
	
	@Override
	public void write(byte[] array, int offset, int count)
	{
		// Data goes through in chunks of at most 4192 bytes, so 10000 bytes go out as 4192, 4192
		// and 1616; a count of 0 writes nothing.
		byte[] temp = new byte[MathHelper.min(count, 4192)];
		while (count > 0)
		{
			int c = MathHelper.min(count, temp.length);
			cipher.transformBlock(array, offset, c, temp, 0);
			inner.write(temp, 0, c);
			
			count -= c;
			offset += c;
		}
	}
	
	@Override
	public void writeByte(byte b)
	{
		singleByte[0] = b;
		write(singleByte, 0, 1);
	}
}
