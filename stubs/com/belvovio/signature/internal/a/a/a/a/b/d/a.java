// Stand-in for the embedded archive engine's LZMA decompressing stream internal.a.a.a.a.b.d.a, of which
// FormatDetector only opens one to see whether a stream is LZMA data. Opening checks what an LZMA
// decoder checks when it starts (on plain Java): the 13-byte header of the .lzma ("LZMA alone") format
// and the first byte of the range-coded data. No decoder is needed by the library's code, so reading
// is not supported. Commons Compress's LZMACompressorInputStream would need org.tukaani:xz, which is
// not a dependency, and allocates the header's dictionary (up to 2 GiB) when opened.
package com.belvovio.signature.internal.a.a.a.a.b.d;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** LZMA-compressed data in the .lzma format. */
public class a extends InputStream {
    /**
     * Reads and checks the header: the properties byte (lc, lp and pb, at most 224), a dictionary
     * size that fits in a signed 32-bit value, an uncompressed size of -1 (unknown) or more, and a
     * zero first byte of the range coder.
     *
     * @throws IOException when the stream is too short or its header is not an LZMA header
     */
    public a(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int properties;
        long dictionarySize;
        long size;
        try {
            properties = data.readUnsignedByte();
            dictionarySize = readLittleEndian(data, 4);
            size = readLittleEndian(data, 8);
            if (properties > (4 * 5 + 4) * 9 + 8) {
                throw new IOException("Invalid LZMA properties byte");
            }
            if (dictionarySize > Integer.MAX_VALUE) {
                throw new IOException("LZMA dictionary is too big for this implementation");
            }
            if (size < -1) {
                throw new IOException("Uncompressed size is too big");
            }
            if (data.readUnsignedByte() != 0x00) {
                throw new IOException("Corrupted LZMA data: the range coder does not start with a zero byte");
            }
        } catch (EOFException ex) {
            throw new IOException("The stream is too short to be LZMA data", ex);
        }
    }

    private static long readLittleEndian(DataInputStream data, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (long) data.readUnsignedByte() << (8 * i);
        }
        return value;
    }

    /**
     * Not supported: the library only opens LZMA streams to recognise them.
     *
     * @throws IOException always
     */
    @Override
    public int read() throws IOException {
        throw new IOException("LZMA decoding is not available here.");
    }
}
