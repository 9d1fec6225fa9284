/*
 * Moves data between the library's Stream type, Java output streams and temporary files, copying
 * in fixed 8192-byte chunks. saveToTempFile and writeWithHeader each wrap a stream in
 * StreamWriter2 before copying. Both close that wrapper in a finally block, so it is released even
 * when the copy fails.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.storage;

import com.belvovio.signature.internal.core.base.runtime.internal.compression.Compressor;
import com.belvovio.signature.internal.core.base.runtime.internal.filesystem.FileHelper;
import com.belvovio.signature.internal.core.base.runtime.internal.filesystem.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;
import com.belvovio.signature.internal.core.base.runtime.internal.zip.StreamWriter2;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamHelper {
    private StreamHelper() {
    }

    public static Stream saveToTempFile(Stream stream) {
        // The temp name is taken first so that the catch block can delete that same file.
        String fileName = PathNames.getTempFileName();

        try {
            FileOutputStream outputStream = new FileOutputStream(fileName);
            try {
                // The copy below reads from this wrapper around the source, not from the source
                // itself.
                StreamWriter2 streamWriter = new StreamWriter2(stream, 1, true);
                try {
                    copyStream(streamWriter, outputStream);
                } finally {
                    streamWriter.close();
                }
            } catch (Throwable e) {
                // nothing was written: remove the temp file and report no result
                if (outputStream.getChannel().size() == 0L) {
                    // The stream is closed before the delete so the file is no longer held open.
                    // The second close in finally has no effect, because closing a
                    // FileOutputStream twice does nothing.
                    outputStream.close();
                    FileHelper.delete(fileName);
                    return null;
                }
                // When some bytes were already written, the error is rethrown and the partly
                // written temp file stays on disk.
                throw e;
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            // Checked Java I/O errors are rethrown as the library's own IOException, with the
            // original error kept as the cause.
            throw new com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
        return new FileStream(fileName, 3);
    }

    public static void writeWithHeader(Stream inputStream, Stream outputStream, String header) {
        StreamWriter2 streamWriter = new StreamWriter2(outputStream, 0, true);
        try {
            // The header goes through the wrapper before any body bytes.
            streamWriter.writeHeader(header);
            copyStream(inputStream, streamWriter);
        } finally {
            streamWriter.close();
        }
    }

    /**
     * Copying continues until a read returns no bytes. A 20000-byte source is read as
     * 8192, 8192 and 3616 bytes.
     */
    public static void copyStream(Stream src, Stream dst) {
        byte[] buf = new byte[8192];
        int readSize;
        while ((readSize = src.read(buf, 0, 8192)) > 0) {
            dst.write(buf, 0, readSize);
        }
    }

    /**
     * Uses the same chunked loop as the Stream overload but writes to a Java OutputStream, whose
     * IOException is declared rather than wrapped. A read of zero or fewer bytes ends the copy.
     */
    public static void copyStream(Stream src, OutputStream dst) throws IOException {
        byte[] buf = new byte[8192];
        int readSize;
        while ((readSize = src.read(buf, 0, 8192)) > 0) {
            dst.write(buf, 0, readSize);
        }
    }

    public static void compressStream(Stream stream) {
        Compressor compressor = CompressionFactory.getCompressor();
        SharedStream sharedStream = compressor.share(stream);
        compressor.flush(sharedStream);
        compressor.flush(sharedStream);
    }
}
