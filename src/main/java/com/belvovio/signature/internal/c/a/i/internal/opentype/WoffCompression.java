/*
 * Static helpers that compress and decompress byte arrays for WOFF table data using the library's
 * zlib and deflate streams. inflate and decompress both undo compression, but they use different
 * stream classes and fail differently: inflate returns null on any I/O error, while decompress
 * lets exceptions propagate. deflate writes the whole input through a DeflateStream in one call,
 * and decodeWithOffset hands its work to ZlibCodec.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.compression.DeflateStream;
import com.belvovio.signature.internal.c.a.i.internal.zip.InflaterStream;
import com.belvovio.signature.internal.c.a.i.internal.zlib.ZlibCodec;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class WoffCompression {

    public static byte[] inflate(byte[] data) {
        ByteArrayInputStream retval = new ByteArrayInputStream(data);
        InflaterStream is = null;
        try {
            is = new InflaterStream(retval);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                int readed;
                // Reads in 4096-byte chunks until a read returns 0 or -1.
                while ((readed = is.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, readed);
                }
                // On success the bytes are returned here; any IOException while opening or reading
                // falls through to the final return null.
                return os.toByteArray();
            } catch (IOException ex) {
            } finally {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
        } catch (IOException ex) {

        } finally {
            try {
                // Both streams are closed on every path, and close errors are swallowed so they
                // cannot replace the result.
                if (is != null)
                    is.close();
            } catch (IOException ex) {
            }
            try {
                retval.close();
            } catch (IOException ex) {
            }
        }
        return null;
    }

    public static byte[] decodeWithOffset(byte[] data, int length) {
        // The length argument is passed unchanged to ZlibCodec.decode along with the data.
        byte[] decoded = ZlibCodec.decode(data, length);
        return decoded;
    }

    public static byte[] deflate(byte[] data) {
        MemoryStream outputStream = new MemoryStream();
        try {
            Stream compressionStream = new DeflateStream(outputStream, 0, 9);
            try {
                compressionStream.write(data, 0, data.length);
            } finally {
                if (compressionStream != null)
                    compressionStream.dispose();
            }
        } finally {
            if (outputStream != null)
                outputStream.dispose();
        }
        return outputStream.toArray();
    }

    public static byte[] decompress(byte[] data) {
        MemoryStream compressStream = new MemoryStream(data);
        try {
            MemoryStream uncompressStream = new MemoryStream();
            try {
                DeflateStream compressionStream = new DeflateStream(compressStream, 1);
                // The buffer is sized from the stream's reported length, so at most that many
                // bytes are read, and the loop stops early when a read returns 0 or less.
                byte[] buffer = new byte[(int) compressionStream.getLength()];
                int total = 0;
                int n;
                while (total < buffer.length && (n = compressionStream.read(buffer, total, buffer.length - total)) > 0)
                    total += n;
                // Only the filled part of the buffer is copied out, so a 100-byte buffer with 60
                // bytes read yields 60 bytes.
                uncompressStream.write(buffer, 0, total);
                return uncompressStream.toArray();
            }
            finally {
                uncompressStream.dispose();
            }
        }
        finally {
            compressStream.dispose();
        }
    }
}
