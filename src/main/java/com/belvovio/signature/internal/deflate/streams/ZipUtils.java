/*
 * Reads ZIP-style structures from a Stream: little-endian 32-bit values, signature probes, a
 * forward scan for a signature, path normalization to a forward-slash relative form, and packing a
 * DateTime into a DOS date/time value. Each reader goes through readInt32, which throws
 * ZipFormatException with the stream position when fewer than four bytes arrive. readSignature and
 * readSignatureAlt catch that and return 0, while readBlock lets it propagate. findSignature moves
 * the stream position and restores it only when nothing is found.
 */
package com.belvovio.signature.internal.deflate.streams;

import com.belvovio.signature.internal.shapes4.DateTime;
import com.belvovio.signature.internal.engine.core.runtime.system.common.StringExtensions;
import com.belvovio.signature.internal.engine.core.runtime.system.common.io.File;
import com.belvovio.signature.internal.engine.core.runtime.system.common.io.FileStream;
import com.belvovio.signature.internal.engine.core.runtime.system.common.io.Stream;

import java.io.FileNotFoundException;

public class ZipUtils {
    public static long getFileLength(String fileName) throws Exception {
        // A missing file is reported up front as FileNotFoundException rather than through the
        // open call.
        if (!File.exists(fileName)) {
            throw new FileNotFoundException(fileName);
        }
        long length = 0L;
        FileStream fileStream = File.open(fileName, 3, 1, 3 | 4);
        try {
            length = fileStream.getLength();
        } finally {
            if (null != fileStream) {
                fileStream.close();
            }
        }
        return length;
    }

    public static String normalizeZipPath(String path) {
        if (StringExtensions.isNullOrEmpty(path)) {
            return path;
        }
        // strip a drive prefix such as "C:\"
        if (path.length() >= 3 && path.charAt(1) == ':' && path.charAt(2) == '\\') {
            path = path.substring(3);
        }
        // Example: "C:\dir\a.txt" becomes "dir/a.txt" and "\\server\x" becomes "server/x";
        // backslashes become slashes and every leading slash is removed.
        String normalized = path.replace('\\', '/');
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        return normalized;
    }

    public static int readSignature(Stream stream) throws Exception {
        int signature = 0;
        try {
            signature = ZipUtils.readInt32(stream, "n/a");
        } catch (ZipFormatException e) {
        }
        return signature;
    }

    public static int readSignatureAlt(Stream stream) throws Exception {
        int signature = 0;
        try {
            signature = ZipUtils.readInt32(stream, "n/a");
            // With the first value read at position p, a match probes p+16 and then p+28 for the
            // second constant, and if neither matches it falls back to the value read at p+8.
            if (signature == 134695760) {
                stream.seek(12L, 1);
                signature = ZipUtils.readInt32(stream, "n/a");
                if (signature != 67324752) {
                    stream.seek(8L, 1);
                    signature = ZipUtils.readInt32(stream, "n/a");
                    if (signature != 67324752) {
                        stream.seek(-24L, 1);
                        signature = ZipUtils.readInt32(stream, "n/a");
                    }
                }
            }
        } catch (ZipFormatException e) {
        }
        return signature;
    }

    public static int readBlock(Stream stream) throws Exception {
        return ZipUtils.readInt32(stream, "Could not read block - no data!  (position 0x{0:X8})");
    }

    private static int readInt32(Stream stream, String message) throws Exception {
        int value = 0;
        byte[] bytes = new byte[4];
        if (stream.read(bytes, 0, bytes.length) != bytes.length) {
            throw new ZipFormatException(StringExtensions.format(message, new Object[]{stream.tell()}));
        }
        // Little-endian assembly: bytes 01 02 03 04 give 0x04030201.
        value = (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
        return value;
    }

    // Scans forward for the signature; returns the distance skipped or -1 after restoring the position.
    public static long findSignature(Stream stream, int signature) throws Exception {
        long startPosition = stream.tell();
        byte[] signatureBytes = new byte[4];
        // Bytes are stored high first, so signatureBytes[3] holds the low byte, which is the first
        // byte of the signature in little-endian stream data; the scan looks for that byte and
        // then re-reads four bytes from there.
        signatureBytes[0] = (byte) (signature >> 24);
        signatureBytes[1] = (byte) ((signature & 16711680) >> 16);
        signatureBytes[2] = (byte) ((signature & 65280) >> 8);
        signatureBytes[3] = (byte) (signature & 255);
        int bytesRead = 0;
        // The buffer is the remaining length capped at 65536 bytes; a non-positive result falls
        // back to a full 65536-byte buffer.
        int bufferSize = Math.min((int) (stream.getLength() - startPosition), 65536);
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 65536];
        search:
        while ((bytesRead = stream.read(buffer, 0, buffer.length)) != 0) {
            for (int i = 0; i < bytesRead; ++i) {
                if (buffer[i] != signatureBytes[3]) continue;
                long position = stream.tell();
                // Seeks back to the candidate byte: with 100 bytes read and a hit at i=10, the
                // offset is -90. On a mismatch the saved position is restored so the loop
                // continues in the same buffer.
                stream.seek(i - bytesRead, 1);
                int candidate = ZipUtils.readSignature(stream);
                if (candidate == signature) {
                    break search;
                }
                stream.seek(position, 0);
            }
        }
        if (bytesRead == 0) {
            stream.seek(startPosition, 0);
            return -1L;
        }
        // After a match the stream sits just past the four signature bytes, so a signature
        // starting 10 bytes past the start returns 10.
        return stream.tell() - startPosition - 4L;
    }

    public static int toDosDateTime(DateTime dateTime) {
        DateTime localTime = dateTime.toLocalTime();
        // The date fills the upper 16 bits (years since 1980 in bits 9-15, month in 5-8, day in
        // 0-4) and the time the lower 16 (hour in 11-15, minute in 5-10, seconds halved in 0-4);
        // for example, 14:30:45 local gives 14<<11 | 30<<5 | 22 = 29654.
        return (0x0 | (localTime.getYear() - 1980 << 9 & 65024 | localTime.getMonth() << 5 & 480 | localTime.getDay() & 31) & 65535) << 16 | localTime.getSecond() / 2 & 31 | localTime.getMinute() << 5 & 2016 | localTime.getHour() << 11 & 63488;
    }
}
