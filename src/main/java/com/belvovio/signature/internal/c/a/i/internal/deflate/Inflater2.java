/*
 * Decompresses Deflate data one block at a time from a BlockSource. Each inflate call reads one
 * block, wraps its bytes in a BoundedStream and a fresh PathSource decoder, and decodes it
 * directly or after a zlib header. In the zlib case, once the decoder reports it is finished, the
 * big-endian Adler-32 that follows is checked against the output. Results come back in a
 * StateRecord. On a block read error, flag is false and label holds the block's name; otherwise
 * number holds the count of inflated bytes when set, and flag tells whether decoding finished.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.ByteBlock;
import com.belvovio.signature.internal.imaging.cache.StateRecord;
import com.belvovio.signature.internal.core.ported.imaging.internal.sources.BlockSource;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class Inflater2 {
    /**
     * Index CINFO from 0 to 7 maps to a window of 2^(CINFO+8) bytes, from 256 to 32768.
     */
    private static final int[] windowSizes = new int[] { 1 << 8, 1 << 9, 1 << 10, 1 << 11, 1 << 12, 1 << 13, 1 << 14, 1 << 15 };
    private final BlockSource source;
    private final boolean zlibWrapped;
    private BoundedStream bitReader;
    private long bytesRead;
    /**
     * Scratch space reused for the header bytes, the dictionary identifier and the stored
     * checksum.
     */
    private byte[] header = new byte[4];
    private PathSource decoder;
    private boolean hasDictionary;
    /**
     * When false, a header with FDICT set is rejected.
     */
    private boolean dictionaryAllowed = true;

    public Inflater2(BlockSource source, boolean zlibWrapped) {
        this.source = source;
        this.zlibWrapped = zlibWrapped;
    }

    public boolean isHasDictionary() {
        return this.hasDictionary;
    }

    public boolean isDictionaryAllowed() {
        return this.dictionaryAllowed;
    }

    public void reset() {
    }

    /**
     * Each call builds a new decoder over the block just read, so no decoding state carries over
     * between calls. The decoder is given length - offset as its output space.
     */
    public StateRecord inflate(byte[] outBuffer, int offset, int length) {
        ByteBlock readBytes = (source.getReader().readBlock());
        if (readBytes.errorCode != 0) {
            StateRecord result = new StateRecord();
            result.flag = false;
            result.label = readBytes.name;
            return result;
        }
        this.bitReader = new BoundedStream(new MemoryStream(readBytes.data, 0, readBytes.length));
        this.decoder = new PathSource(bitReader);
        this.decoder.initialize();
        if (zlibWrapped) {
            return readZlibBlock(outBuffer, offset, length);
        } else {
            return inflateRaw(outBuffer, offset, length);
        }
    }

    private StateRecord readZlibBlock(byte[] outBuffer, int offset, int length) {
        // In the zlib path this field holds the running Adler-32 of the output, so it starts at
        // Adler32's initial value of 1.
        this.bytesRead = 1;
        if (bitReader.readBlock(header, 0, 2) != 2) {
            throw new EndOfStreamException("Can't read the header bytes.");
        }
        // CMF's low nibble is the compression method and its high nibble is CINFO; bit 5 of FLG is
        // FDICT.
        int cmf = header[0] & 0xff;
        byte cm = (byte) (cmf & 0x0f);
        byte cinfo = (byte) ((cmf & 0xf0) >> 4);
        int flg = header[1] & 0xff;
        byte fdict = (byte) ((flg & 0x20) >> 5);
        // zlib requires CMF*256+FLG to be a multiple of 31. Example: 0x78 0x9C gives 30876 =
        // 31*996, which passes.
        boolean headerCheckSumOk = ((cmf << 8) | (flg)) % 31 == 0;
        if (!headerCheckSumOk) {
            throw new InvalidOperationException("DeflateCompressorException: Check bits for CMF and FLG error");
        }
        this.hasDictionary = (fdict & 0xFF) > 0;
        if (isHasDictionary() && !isDictionaryAllowed()) {
            throw new NotSupportedException("Preset dictionary not supported.");
        }
        // The 4-byte dictionary identifier is consumed so that decoding starts after it; its value
        // is not checked here.
        if (isHasDictionary() && bitReader.readBlock(header, 0, 4) != 4) {
            throw new EndOfStreamException("Can't read the dictionary identifier bytes.");
        }
        StateRecord readBlockResult = new StateRecord();
        switch (cm & 0xFF) {
        case 0x8:
            // Values above 7 are rejected before they are used to index windowSizes.
            if (((cinfo & 0xff) > 0x07)) {
                throw new InvalidOperationException(
                        "DeflateCompressorException: Window size value must be less than or equal to 7.");
            }
            int windowSize = windowSizes[cinfo & 0xff];
            int bytesInflated = decoder.inflate(outBuffer, offset, length - offset);
            if (decoder.isFinished()) {
                // The checksum covers exactly the bytes this call inflated, starting at offset.
                this.bytesRead = Adler32.update(this.bytesRead, outBuffer, offset, bytesInflated);
                readBlockResult.number = bytesInflated;
                if (bitReader.readBlock(header, 0, 4) != 4) {
                    throw new EndOfStreamException("Can't read the Adler-32 checksum bytes.");
                }
                // The stored Adler-32 value is big-endian.
                boolean checkSum = ((this.bytesRead & 0xFF) == (header[3] & 0xFF))
                        && (((this.bytesRead >> 8) & 0xFF) == (header[2] & 0xFF))
                        && (((this.bytesRead >> 16) & 0xFF) == (header[1] & 0xFF))
                        && (((this.bytesRead >> 24) & 0xFF) == (header[0] & 0xFF));
                // header[0] must match the most significant byte of the computed value and
                // header[3] the least significant.
                if (!checkSum) {
                    throw new InvalidOperationException("DeflateCompressorException: Incorrect checksum.");
                }
                readBlockResult.flag = true;
            } else {
                // If the decoder has not finished, flag is false and number keeps its default.
                readBlockResult.flag = false;
            }
            break;
        case 0xF:
            throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
        default:
            throw new InvalidOperationException("DeflateCompressorException: Unknown compression method.");
        }
        return readBlockResult;
    }

    /**
     * Raw data has no header or checksum, so the result is always flagged true with the inflated
     * byte count.
     */
    private StateRecord inflateRaw(byte[] outBuffer, int offset, int length) {
        StateRecord readBlockResult = new StateRecord();
        readBlockResult.number = decoder.inflate(outBuffer, offset, length - offset);
        readBlockResult.flag = true;
        return readBlockResult;
    }
}
