/*
 * Holds a salt and a digest and writes them in that order, followed by the digest length.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;

final class DigestBlock
{

	DigestBlock(byte[] salt, byte[] encrypted)
	{
		this.salt = salt;
		this.digest = encrypted;
	}

	final void writeTo(BinaryOutputStream stream) throws Exception
	{
		stream.writeBytes(salt);
		stream.writeBytes(digest);
		// The cast keeps only the low 8 bits of the length: a 20-byte digest writes 20, while a
		// 300-byte one would write 44.
		stream.writeByte((byte) digest.length);
	}

	private byte[] salt;
	private byte[] digest;
}
