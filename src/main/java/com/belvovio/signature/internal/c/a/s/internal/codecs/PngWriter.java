/*
 * Writes a PNG file to a caller-supplied stream one chunk at a time. The constructor writes the
 * file signature at once. Callers are expected to follow with writeHeader, optionally
 * writeIccProfile and writePalette, then writeImageData, and finally writeEnd; the class does not
 * enforce this order. Every chunk goes through writeChunk, which frames the payload with its
 * big-endian length and four-byte type and closes it with a CRC over the type and data.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.c.a.s.internal.compression.DeflaterStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class PngWriter {

    private static final byte[] pngSignature = { -119, 80, 78, 71, 13, 10, 26, 10 };

    private static final byte[] headerChunkType = asciiBytes("IHDR");
    private static final byte[] iccpChunkType = asciiBytes("iCCP");
    private static final byte[] paletteChunkType = asciiBytes("PLTE");
    private static final byte[] dataChunkType = asciiBytes("IDAT");
    private static final byte[] endChunkType = asciiBytes("IEND");

    /**
     * Lookup table for updateCrc, computed once when the class loads.
     */
    private static final long[] crcTable = createCrcTable();

    private final Stream2 output;

    public PngWriter(Stream2 output) {
        this.output = output;
        output.write(pngSignature, 0, pngSignature.length);
    }

    /**
     * The three trailing zero bytes fill the compression, filter and interlace method fields of
     * the IHDR layout.
     */
    public final void writeHeader(int width, int height, int bitDepth, int colorType) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            writeInt(width, ms);
            writeInt(height, ms);
            ms.writeByte((byte) bitDepth);
            ms.writeByte((byte) colorType);
            ms.writeByte((byte)0);
            ms.writeByte((byte)0);
            ms.writeByte((byte)0);
            writeChunk(headerChunkType, ms.toArray());
        } finally {
            if (ms != null) ms.dispose();
        }
    }


    /**
     * Maps each char to its low byte, which is exact for the ASCII chunk names used here; a null
     * input gives null.
     */
    private static byte[] asciiBytes(String value) {
        if (value == null) {
            return null;
        }

        byte[] arr = new byte[value.length()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (byte) value.charAt(i);
        }
        return arr;
    }

    /**
     * The iCCP payload is a profile name, a null separator and a compression-method byte, followed
     * by the deflated profile bytes.
     */
    public final void writeIccProfile(byte[] iccProfile) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            ms.writeByte((byte)73); // 'I'
            ms.writeByte((byte)67); // 'C'
            ms.writeByte((byte)67); // 'C'
            ms.writeByte((byte)0);
            ms.writeByte((byte)0);

            DeflaterStream c = new DeflaterStream(ms, 0);
            try {
                c.write(iccProfile, 0, iccProfile.length);
            } finally {
                if (c != null) c.dispose();
            }

            writeChunk(iccpChunkType, ms.toArray());
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    public final void writePalette(byte[] palette) {
        writeChunk(paletteChunkType, palette);
    }

    /**
     * Each row is prefixed with filter type 0, and all rows go into one deflated IDAT chunk. The
     * loop stops one row early so that the last row, full or partial, is written by the remainder
     * step: 10 bytes with stride 4 gives rows at 0 and 4 plus a 2-byte tail at 8, while 8 bytes
     * gives a row at 0 and a 4-byte tail at 4.
     */
    public final void writeImageData(byte[] imgData, int rowStride) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            DeflaterStream c = new DeflaterStream(ms, 0);
            try {
                int position;
                for (position = 0; position < imgData.length - rowStride; position += rowStride) {
                    c.writeByte((byte)0); // Filter type = None
                    c.write(imgData, position, rowStride);
                }

                int remaining = imgData.length - position;
                if (remaining > 0) {
                    c.writeByte((byte)0); // Filter type = None
                    c.write(imgData, position, remaining);
                }
            } finally {
                if (c != null) c.dispose();
            }

            writeChunk(dataChunkType, ms.toArray());
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    public final void writeEnd() {
        writeChunk(endChunkType, new byte[0]);
    }

    public final void writeInt(int x) {
        writeInt(x, this.output);
    }

    /**
     * Writes x as four bytes, most significant first, which is the order used for chunk lengths
     * and CRCs.
     */
    public static void writeInt(int x, Stream2 output) {
        output.writeByte((byte)(x >> 24));
        output.writeByte((byte)(x >> 16));
        output.writeByte((byte)(x >> 8));
        output.writeByte((byte)(x));
    }

    public final void writeChunk(byte[] type, byte[] data) {
        writeInt(data.length);
        output.write(type, 0, 4);
        output.write(data, 0, data.length);
        // The CRC starts with all bits set, covers the type and then the data but not the length,
        // and is inverted at the end.
        long crc = 0xFFFFFFFFL;
        crc = updateCrc(crc, type, 0, type.length);
        crc = updateCrc(crc, data, 0, data.length);
        writeInt((int) (crc ^ 0xFFFFFFFFL));
    }

    private static long updateCrc(long crc, byte[] buf, int off, int len) {
        long c = crc;
        for (int n = 0; n < len; n++) {
            // Indexes the table with the low byte of the running CRC XOR the next input byte, then
            // shifts right by 8; the mask keeps the value within 32 bits inside the long.
            c = crcTable[(int) ((c ^ (buf[n + off] & 0xFF)) & 0xFF)] ^ (c >> 8);
            c = c & 0xFFFFFFFFL;
        }
        return c;
    }

    private static long[] createCrcTable() {
        long[] table = new long[256];
        for (long n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                // Eight shift rounds per byte value, XORing in the CRC polynomial constant
                // whenever the low bit is 1.
                c = (c & 1) != 0 ? (c >> 1) ^ 0xEDB88320L : c >> 1;
                c = c & 0xFFFFFFFFL;
            }
            table[(int)n] = c;
        }
        return table;
    }
}
