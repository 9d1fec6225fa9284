/*
 * Pairs key bytes with the count of them to use, and applies RC4 either through a wrapping stream
 * or in one call on a byte array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class EncryptionKey
{
	private final byte[] key;
	private final int length;
	
	public EncryptionKey(byte[] key, int length)
	{
		this.key = key;
		this.length = length;
	}
	
	/**
	 * Each call starts a fresh cipher, so equal inputs give equal outputs; the memory buffer is
	 * disposed even when writing throws.
	 */
	public byte[] encrypt(byte[] data)
	{
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			EncryptedStream encryptionStream = createEncryptionStream(stream);
			encryptionStream.write(data, 0, data.length);			
			return stream.toArray();
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	public EncryptedStream createEncryptionStream(Stream s)
	{
		return new EncryptedStream(s, key, 0, length);
	}
}
