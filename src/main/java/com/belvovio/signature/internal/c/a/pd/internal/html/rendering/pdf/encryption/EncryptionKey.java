/*
 * Holds a key together with how many of its leading bytes to use, and encrypts either a whole
 * array or everything written to a wrapped stream. Each call builds a new EncryptingStream, so
 * each encryption starts from a freshly keyed cipher.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class EncryptionKey
{
	private final byte key[];
	private final int keyLength;
	
	public EncryptionKey(byte key[], int keyLength)
	{
		this.key = key;
		this.keyLength = keyLength;
	}
	
	public byte[] encrypt(byte data[])
	{
		MemoryStream2 memoryStream = new MemoryStream2();
		try
		{
			// The encrypting stream passes each chunk to the memory stream inside write, so the
			// ciphertext can be read right after write returns without closing the wrapper.
			EncryptingStream encryptingStream = wrapStream(memoryStream);
			encryptingStream.write(data, 0, data.length);
			return memoryStream.toArray();
		}
		finally
		{
			if (memoryStream != null)
			{
				memoryStream.dispose();
			}
		}
	}
	
	public EncryptingStream wrapStream(Stream stream)
	{
		return new EncryptingStream(stream, key, 0, keyLength);
	}
}
