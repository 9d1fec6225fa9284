/*
 * Exposes a slice of a byte array as an ExternalResource. Every constructor funnels into the
 * six-argument one, which stores the array, start offset and length. open() wraps that stored
 * slice in a new MemoryStream2 on each call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

// Resource backed by a range of a byte array.
final class ByteArrayPart extends ExternalResource 
{
	private byte[] data;
	private int offset;
	private int length;

	ByteArrayPart(String fileName, String path, byte[] data)
	{
		// Takes the whole array from offset 0; a null array throws NullPointerException here.
		this(fileName, path, data, 0, data.length);
	}

	ByteArrayPart(String fileName, String path, MemoryStream2 bufferStream) throws Exception
	{
		this(null, fileName, path, bufferStream);
	}

	ByteArrayPart(String fileName, String path, byte[] buffer, int offset, int length)
	{
		this(null, fileName, path, buffer, offset, length);
	}

	ByteArrayPart(TextEncoding encoding, String fileName, String path, 
		MemoryStream2 bufferStream) throws Exception
	{
		// The slice spans the stream's reported length rather than the size of the array getBuffer
		// returns.
		this(encoding, fileName, path, bufferStream.getBuffer(), 0, bufferStream.getLength());
	}

	ByteArrayPart(
		TextEncoding encoding, String fileName, 
		String path, byte[] buffer, int offset, long length)
	{
		super(encoding, fileName, path);
		this.data    = buffer;
		this.offset = offset;
		// The long length is narrowed by a cast, so it must fit in int range.
		this.length = (int) length;

	}

	@Override
	final MemoryStream2 open() throws Exception
	{
		// Builds a fresh stream over the same stored range each time it is called.
		return new MemoryStream2(this.data, this.offset, 
			this.length, false, true);
	}
}
