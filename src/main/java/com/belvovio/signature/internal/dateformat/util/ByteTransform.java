/*
 * Runs byte arrays through a DeflateStream in either direction. decompress lets the deflate stream
 * read from a ByteStream over the input and copies what it yields, 1024 bytes at a time, into a
 * growing ByteStream. compress reads the input in 1024-byte chunks and writes them into a deflate
 * stream that writes into the target ByteStream. Each method closes its three streams in nested
 * finally blocks, innermost first, and returns the gathered bytes as a new array.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.deflate.streams.DeflateStream;
import com.belvovio.signature.internal.core.api.common.data.streams.memory.ByteStream;

public class ByteTransform
{

	public static byte[] decompress(byte[] bytes) throws Exception
	{
		ByteStream zipped = new ByteStream(bytes);
		try
		{
			ByteStream unzipped = new ByteStream();
			try
			{
				// mode 1: the deflate stream reads from the source stream
				DeflateStream compressorStream = new DeflateStream(zipped, 1, 6, 1951, false);
				try
				{
					int len;
					byte[] buff = new byte[1024];
					// Copying ends at the first read that returns zero or less, and only the len
					// bytes actually read from each chunk are written.
					while ((len = compressorStream.read(buff, 0, buff.length)) > 0)
						unzipped.write(buff, 0, len);
				}
				finally
				{
					if (compressorStream != null)
						compressorStream.close();
				}

				unzipped.flush();
				return unzipped.toByteArray();
			}
			finally
			{
				if (unzipped != null)
					unzipped.close();
			}
		}
		finally
		{
			if (zipped != null)
				zipped.close();
		}
	}

	public static byte[] compress(byte[] bytes) throws Exception
	{
		ByteStream unzipped = new ByteStream(bytes);
		try
		{
			ByteStream zipped = new ByteStream();
			try
			{
				// mode 0: the deflate stream writes into the target stream
				DeflateStream compressorStream = new DeflateStream(zipped, 0, 6, 1951, false);
				try
				{
					int len;
					byte[] buff = new byte[1024];
					while ((len = unzipped.read(buff, 0, buff.length)) > 0)
						compressorStream.write(buff, 0, len);
				}
				finally
				{
					if (compressorStream != null)
						compressorStream.close();
				}

				zipped.flush();
				return zipped.toByteArray();
			}
			finally
			{
				if (zipped != null)
					zipped.close();
			}
		}
		finally
		{
			if (unzipped != null)
				unzipped.close();
		}
	}

}
