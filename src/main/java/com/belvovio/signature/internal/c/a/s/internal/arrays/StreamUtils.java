/*
 * Copies one stream into another in fixed-size chunks, and reads a whole stream into a byte array
 * by copying it into an in-memory stream that is disposed afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.arrays;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class StreamUtils {
	
	public static void copyStream(Stream2 srcStream, Stream2 destStream, int bufferSize) {
		Debug2.assertTrue(srcStream != null);
		Debug2.assertTrue(srcStream.canRead());
		Debug2.assertTrue(destStream != null);
		
		Debug2.assertTrue(destStream.canWrite());
		// Seeks the source to offset 0 with origin 0 before reading, so the copy does not start
		// from whatever read position the caller left.
		srcStream.seek(0L, 0);
		byte[] buf = new byte[bufferSize];
		int readed;
		// Only the bytes actually read are written, so a short final read of 100 bytes writes 100,
		// not bufferSize.
		while ((readed = srcStream.read(buf, 0, buf.length)) > 0) {
			destStream.write(buf, 0, readed);
		}
	}
	
	public static byte[] toByteArray(Stream2 stream) {
		Debug2.assertTrue(stream != null);
		Debug2.assertTrue(stream.canRead());
		MemoryStream2 memStream = new MemoryStream2();
		try {
			// Copies in 16384-byte chunks.
			copyStream(stream, memStream, 16384);
			return memStream.toArray();
		} finally {
			if (memStream != null) {
				memStream.dispose();
			}
		}
	}
}
