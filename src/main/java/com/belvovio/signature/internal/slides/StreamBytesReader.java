/*
 * Reads the complete contents of a zip entry into a byte array, in chunks, and disposes the
 * entry's stream afterwards.
 */
package com.belvovio.signature.internal.slides;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipArchiveHandle;
import com.belvovio.signature.internal.compression2.ZipEntry2;

class StreamBytesReader {
    OpenXmlDocument session;
    Object state;

    static byte[] readAllBytes(final WorkbookOutput context, final ZipEntry2 zipEntry) {
        final long length = zipEntry.getLength();
        // A negative length, or one above Integer.MAX_VALUE - 8, is rejected before allocation,
        // since the result must fit in one Java array.
        if (length < 0 || length > Integer.MAX_VALUE - 8) {
            throw new IllegalStateException("Invalid zip entry length: " + length);
        }

        // Initial capacity is capped at 8192, so a large declared length does not reserve memory
        // up front; the buffer grows as chunks arrive.
        final ByteArrayOutputStream output = new ByteArrayOutputStream((int) Math.min(length, 8192L));
        final byte[] chunk = new byte[8192];

        final ZipArchiveHandle zipArchiveHandle = zipEntry.open();
        try {
            // keep reading until the whole entry is in the buffer
            long remaining = length;
            while (remaining > 0) {
                // Each read asks for at most 8192 bytes and never more than remain, so nothing
                // past the declared length is read. A read returning 0 or less before then throws.
                int read = zipArchiveHandle.read(chunk, 0, (int) Math.min(chunk.length, remaining));
                if (read <= 0) {
                    throw new IllegalStateException("Unexpected end of zip entry data.");
                }
                output.write(chunk, 0, read);
                remaining -= read;
            }
        } finally {
            if (zipArchiveHandle != null) {
                // The handle is disposed even when a read throws.
                zipArchiveHandle.dispose();
            }
        }

        return output.toByteArray();
    }

}
