/*
 * Compresses and decompresses data with a codec stream chosen by a method number: 0 builds a
 * DeflaterStream and 1 an InflaterStream, each wrapping the target stream. The byte-array
 * overloads wrap the array in a memory stream and delegate to the stream overloads, disposing the
 * wrapper afterwards. Each call builds a fresh codec stream and disposes it in finally before the
 * output position or array is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.zip.DeflaterStream;
import com.belvovio.signature.internal.codec.core.pd.internal.enums.InflaterStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class StreamCompressor {
    public static byte[] decompress(byte[] inputBuffer, int uncompressedLength, int compressionMethod) {
        MemoryStream2 codecStream = new MemoryStream2(inputBuffer);
        try {
            return decompress(codecStream, uncompressedLength, compressionMethod);
        } finally {
            if (codecStream != null) {
                codecStream.dispose();
            }
        }
    }

    public static byte[] decompress(Stream inputStream, int uncompressedLength, int compressionMethod) {
        // A zero length falls back to the input's total length; the value serves only as the
        // starting capacity of the output buffer, and toArray returns as many bytes as were
        // actually decompressed.
        if (uncompressedLength == 0) {
            uncompressedLength = (int) inputStream.getLength();
        }

        MemoryStream2 outputStream = new MemoryStream2(uncompressedLength);
        Stream codecStream = createStream(compressionMethod, inputStream, 1);
		try {
			CommonUtils.copyStream(codecStream, outputStream);
		} finally {
			if (codecStream != null) {
				codecStream.dispose();
			}
		}

        return outputStream.toArray();
    }

    public static byte[] compress(byte[] inputBuffer, int compressionMethod) {
        MemoryStream2 codecStream = new MemoryStream2(inputBuffer);
        try {
            return compress(codecStream, compressionMethod);
        } finally {
            if (codecStream != null) {
                codecStream.dispose();
            }
        }
    }

    /**
     * toArray copies the bytes out before the memory stream is disposed.
     */
    public static byte[] compress(Stream inputStream, int compressionMethod) {

        MemoryStream2 outputStream = new MemoryStream2();
        try {
            compress(inputStream, outputStream, compressionMethod);
            return outputStream.toArray();
        } finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    /**
     * Returns the number of bytes added to compressionStream, from its position before and after;
     * a start of 100 and an end of 160 gives 60. Both positions are cast to int, so they must fit
     * in that range.
     */
    public static int compress(Stream inputStream, Stream compressionStream, int compressionMethod) {
        int startPosition = (int) compressionStream.getPosition();
        Stream codecStream = createStream(compressionMethod, compressionStream, 0);
		try {
			CommonUtils.copyStream(inputStream, codecStream);
		} finally {
			if (codecStream != null) {
				codecStream.dispose();
			}
		}
        return (int) compressionStream.getPosition() - startPosition;
    }

    /**
     * Measures the written length the same way as compress, but compresses only outputLength bytes
     * of outputBuffer starting at outputOffset.
     */
    public static int write(byte[] outputBuffer, int outputOffset, int outputLength, Stream compressionStream, int compressionMethod) {
        int startPosition = (int) compressionStream.getPosition();
        Stream codecStream = createStream(compressionMethod, compressionStream, 0);
		try {
			codecStream.write(outputBuffer, outputOffset, outputLength);
		} finally {
			if (codecStream != null) {
				codecStream.dispose();
			}
		}
        return (int) compressionStream.getPosition() - startPosition;
    }

    // compressionMode: 0 compresses into target, 1 decompresses from it.
    private static Stream createStream(int compressionMethod, Stream target, int compressionMode) {
        switch (compressionMethod) {
            case 0:
                return new DeflaterStream(target, compressionMode, true);
            case 1:
                return new InflaterStream(target, compressionMode, true);
            default:
                throw new InvalidOperationException2("Unknown compression method specified.");
        }
    }
}
