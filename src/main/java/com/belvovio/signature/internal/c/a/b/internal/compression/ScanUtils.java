/*
 * Decodes one chunk of deflate data from the renderer into a caller buffer. It returns
 * ImageOptions with the decoded count, a finished flag, or the chunk's error code. When noWrap is
 * true, decoding goes through a zlib header and an Adler-32 trailer around the block data. When
 * noWrap is false, it reads block data only.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.callbacks.RendererProvider;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ChunkResult;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class ScanUtils {

    /**
     * Indexed by the window nibble of CMF: code n maps to 2 to the power n+8 bytes, so 7 gives
     * 0x8000.
     */
    private static final int[] windowSizes = new int[]{0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000, 0x8000};

    private final RendererProvider source;
    private final boolean noWrap;
    private OffsetStream bitReader;
    private long checksum;
    private byte[] headerBuffer = new byte[4];
    private BitListUtils blockDecoder;
    private boolean presetDictionaryNeeded;
    private boolean presetDictionaryAllowed = true;

    public ScanUtils(final RendererProvider source, final boolean noWrap) {
        this.source = source;
        this.noWrap = noWrap;
    }

    public boolean isDictionaryNeeded() {
        return this.presetDictionaryNeeded;
    }

    public boolean isDictionaryAllowed() {
        return this.presetDictionaryAllowed;
    }

    public void reset() {
    }

    public ImageOptions decompress(byte[] buffer, int offset, int length) {
        ChunkResult pixelStream = this.source.getRenderer().readChunk();
        // A nonzero chunk status returns at once with finished false and the chunk's error code.
        if (pixelStream.status != 0) {
            ImageOptions result = new ImageOptions();
            result.finished = false;
            result.errorCode = pixelStream.errorCode;
            return result;
        }

        this.bitReader = new OffsetStream(new ByteBuffer2(pixelStream.data, 0, pixelStream.count));
        this.blockDecoder = new BitListUtils(bitReader);
        // A fresh reader and block decoder are created for every call, so no bit position carries
        // over from the previous chunk.
        this.blockDecoder.init();

        if (this.noWrap) {
            return decodeZlibStream(buffer, offset, length);
        } else {
            return decodeRawStream(buffer, offset, length);
        }
    }

    private ImageOptions decodeZlibStream(final byte[] buffer, final int offset, final int length) {
        // Adler-32 is defined to start at 1.
        this.checksum = 1L;

        if (this.bitReader.readInto(this.headerBuffer, 0, 2) != 2) {
            throw new EndOfStreamException2("Can't read the header bytes.");
        }

        // CMF and FLG bytes are not in Little-Endian!
        int cmf = (this.headerBuffer[0] & 0xFF);
        // The low nibble of CMF is the method and the high nibble the window code. Bit 5 of FLG
        // says a four-byte dictionary id follows.
        byte compressionMethod = (byte) (cmf & 0xF);
        byte windowSize = (byte) ((cmf & 0xF0) >> 4);
        int flg = (this.headerBuffer[1] & 0xFF);
        byte presetDictionary = (byte) ((flg & 0x20) >> 5);

        // CMF*256+FLG must be a multiple of 31. For example, 0x78 0x9C gives 30876 = 31 x 996.
        if (((cmf << 8) | flg) % 31 != 0) {
            throw new InvalidOperationException2("DeflateCompressorException: Check bits for CMF and FLG error");
        }

        this.presetDictionaryNeeded = (presetDictionary & 0xFF) > 0;
        if (this.presetDictionaryNeeded && !this.presetDictionaryAllowed) {
            throw new NotSupportedException2("Preset dictionary not supported.");
        }
        // The dictionary id is only consumed here, and the trailer read later overwrites these
        // bytes.
        if (this.presetDictionaryNeeded && this.bitReader.readInto(this.headerBuffer, 0, 4) != 4) {
            throw new EndOfStreamException2("Can't read the dictionary identifier bytes.");
        }

        ImageOptions result = new ImageOptions();
        switch (compressionMethod & 0xFF) {
            case ZlibCompressionMethod.DEFLATE:
                if ((windowSize & 0xFF) > 7) {
                    throw new InvalidOperationException2("DeflateCompressorException: Window size value must be less than or equal to 7.");
                }

                int expandedWindowSize = windowSizes[(windowSize & 0xFF)];

                // length - offset is passed as the count, treating length as an end position in
                // buffer.
                int read = this.blockDecoder.read(buffer, offset, length - offset);
                if (this.blockDecoder.isFinished()) {
                    // The checksum covers only the bytes this call produced.
                    this.checksum = Adler32Checksum.update(this.checksum, buffer, offset, read);
                    result.bytesDecoded = read;

                    if (this.bitReader.readInto(this.headerBuffer, 0, 4) != 4) {
                        throw new EndOfStreamException2("Can't read the Adler-32 checksum bytes.");
                    }

                    // The trailer is big-endian: headerBuffer[0] must match the top byte of the
                    // checksum and headerBuffer[3] the low byte.
                    if (!(
                        ((this.checksum & 0xFF) == (this.headerBuffer[3] & 0xFF)) &&
                            (((this.checksum >> 8) & 0xFF) == (this.headerBuffer[2] & 0xFF)) &&
                            (((this.checksum >> 16) & 0xFF) == (this.headerBuffer[1] & 0xFF)) &&
                            (((this.checksum >> 24) & 0xFF) == (this.headerBuffer[0] & 0xFF)))) {
                        throw new InvalidOperationException2("DeflateCompressorException: Incorrect checksum.");
                    }

                    result.finished = true;
                } else {
                    result.bytesDecoded = read;
                    result.finished = false;
                }
                return result;

            case ZlibCompressionMethod.RESERVED:
                throw new NotSupportedException2("CM (Compression method) = 15 is reserved.");

            default:
                throw new InvalidOperationException2("DeflateCompressorException: Unknown compression method.");
        }
    }

    private ImageOptions decodeRawStream(final byte[] buffer, final int offset, final int length) {
        ImageOptions result = new ImageOptions();
        // Raw mode reports finished after a single read, whatever amount the block decoder
        // returned.
        result.bytesDecoded = this.blockDecoder.read(buffer, offset, length - offset);
        result.finished = true;
        return result;
    }
}
