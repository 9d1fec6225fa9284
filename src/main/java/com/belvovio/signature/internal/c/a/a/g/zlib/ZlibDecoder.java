/*
 * Decodes a deflate payload taken from an ExtensionBase source into a caller's buffer, either bare
 * or inside a zlib wrapper. decode takes a copy of the source. A copy whose length is nonzero
 * yields a disabled TextStyle carrying its label, and no decoding happens. Otherwise the copied
 * bytes are wrapped in a StreamSlice, a ZlibInflater is started on it, and the work goes to
 * decodeWithHeader or decodeRaw; the reader is closed afterwards. The returned TextStyle carries
 * the inflated byte count as its weight, plus an enabled flag.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bundled.core.runtime.errors.format.DataFormatException;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.deflate.Adler32;
import com.belvovio.signature.internal.bundled.core.runtime.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.bundled.core.runtime.imaging.imaging2.ExtensionBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ZlibDecoder {
    private final ExtensionBase source;
    /**
     * Chooses between the zlib-wrapped path, with header and checksum checks, and the raw path.
     */
    private final boolean wrapped;
    private StreamSlice reader;
    /**
     * Scratch space shared by the two header bytes, the dictionary identifier and the trailing
     * checksum; each read overwrites it.
     */
    private final byte[] header = new byte[4];
    private ZlibInflater inflater;
    private boolean hasDictionary;
    private long checksum;


    public ZlibDecoder(ExtensionBase source, boolean inputIsZlibStream) {
        this.source = source;
        wrapped = inputIsZlibStream;
    }

    public final TextStyle decode(ByteBuffer2 output, int offset, int length, boolean skipHeaderToPayload) {
        SegmentRecord sourceCopy = source.copy();
        if (sourceCopy.length != 0) {
            TextStyle disabled = new TextStyle();
            disabled.setEnabled(false);
            disabled.setLabel(sourceCopy.label);
            return disabled;
        }

        // The reader covers only this call's copied data and is closed in the finally block even
        // when decoding throws.
        reader = new StreamSlice(new MemoryStream2(sourceCopy.data, 0, sourceCopy.offset), true);
        try {
            inflater = new ZlibInflater(reader);
            inflater.begin();
            return wrapped
                    ? decodeWithHeader(output, offset, length, skipHeaderToPayload)
                    : decodeRaw(output, offset, length);
        } finally {
            reader.close();
        }
    }

    private TextStyle decodeWithHeader(ByteBuffer2 output, int offset, int length, boolean skipHeaderToPayload) {
        // Adler-32 starts from 1, so this resets the running checksum before each wrapped decode.
        checksum = 1L;
        if (reader.read(header, 0, 2) != 2) {
            throw new EndOfStreamException2("Can't read the header bytes.");
        }

        // Following the zlib header layout, the low nibble of the first byte is the compression
        // method and the high nibble is the window size exponent.
        int firstByte = header[0] & 0xff;
        byte compressionMethod = (byte) (firstByte & 0xf);
        byte windowSize = (byte) ((firstByte & 0xf0) >> 4);

        int secondByte = header[1] & 0xff;

        byte dictionaryFlag = (byte) ((secondByte & 0x20) >> 5);

        // The two header bytes, read as a big-endian number, must be a multiple of 31; for
        // example, 0x78 0x9C gives 30876, which is 31 times 996.
        if ((firstByte << 8 | secondByte) % 31 != 0) {
            throw new DataFormatException("Check bits for CMF and FLG error");
        }

        hasDictionary = (dictionaryFlag & 0xff) > 0;
        // When the dictionary flag is set, four identifier bytes follow the header and are
        // consumed here; their value is not used afterwards.
        if (hasDictionary && reader.read(header, 0, 4) != 4) {
            throw new EndOfStreamException2("Can't read the dictionary identifier bytes.");
        }
        TextStyle result = new TextStyle();
        switch (compressionMethod & 0xff) {
            case 8:
                if ((windowSize & 0xff) > 7) {
                    throw new DataFormatException("Window size value must be less than or equal to 7.");
                }

                // The count passed is length minus offset, so length acts as an end index within
                // output rather than a count.
                int inflated = inflater.inflate(output, offset, length - offset);
                // Only a finished inflate is checksummed and has its weight set; an unfinished one
                // returns disabled with no weight recorded.
                if (inflater.isFinished()) {
                    checksum = Adler32.update(checksum, output, offset, inflated);
                    result.setWeight(inflated);

                    if (!skipHeaderToPayload) {
                        result.setEnabled(true);
                    } else {
                        // With skipHeaderToPayload true, the four bytes after the data are read
                        // and compared with the running Adler-32, most significant byte first.
                        if (reader.read(header, 0, 4) != 4) {
                            throw new EndOfStreamException2("Can't read the Adler-32 checksum bytes.");
                        }

                        if (!((checksum & 0xff) == (header[3] & 0xff)
                                && (checksum >> 8 & 0xff) == (header[2] & 0xff)
                                && (checksum >> 16 & 0xff) == (header[1] & 0xff)
                                && (checksum >> 24 & 0xff) == (header[0] & 0xff))) {
                            throw new DataFormatException("Incorrect checksum.");
                        }

                        result.setEnabled(true);
                    }
                } else {
                    result.setEnabled(false);
                }
                return result;
            case 15:

                throw new NotSupportedException3("CM (Compression method) = 15 is reserved.");
        }
        throw new DataFormatException("Unknown compression method.");
    }

    private TextStyle decodeRaw(ByteBuffer2 output, int offset, int length) {
        TextStyle result = new TextStyle();
        // Raw input has no header or checksum, so the result is enabled whether or not the
        // inflater reached the end.
        result.setWeight(inflater.inflate(output, offset, length - offset));
        result.setEnabled(true);

        return result;
    }


}
