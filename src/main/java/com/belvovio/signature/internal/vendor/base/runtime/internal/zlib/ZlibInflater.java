/*
 * Decodes one compressed block into a ByteAccessor range. The data and its settings come from a
 * LookupSource, and the result is reported in a CacheKey. When the lookup has a nonzero rank, no
 * decoding happens and only its name is returned. Otherwise the key's bytes are wrapped in a
 * StreamContainer that feeds an InflateState, and decoding takes one of two paths. The zlib path
 * checks the two-byte header, decodes, and optionally compares the Adler-32 trailer; the raw path
 * only decodes. The stream is closed in every case, including when an exception is thrown.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.zlib;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.base.runtime.coreexceptions.compressors.DeflateCompressorException;
import com.belvovio.signature.internal.vendor.base.runtime.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.vendor.base.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LookupKey;
import com.belvovio.signature.internal.vendor.base.runtime.internal.common.LookupSource;
import com.belvovio.signature.internal.vendor.base.runtime.internal.deflate.Adler32;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ZlibInflater
{
    private static final boolean VERIFY_HEADER = true;
    private final LookupSource input;
    private final boolean hasHeader;
    /**
     * One four-byte scratch array is reused for the header, the dictionary identifier and the
     * checksum trailer, each read overwriting the previous contents.
     */
    private final byte[] headerBytes = new byte[4];
    private StreamContainer stream;
    private InflateState inflater;
    private long adler;
    private boolean presetDict;

    public ZlibInflater(LookupSource input, boolean hasHeader)
    {

        this.input = input;
        this.hasHeader = hasHeader;
    }

    public final CacheKey inflate(ByteAccessor buffer, int offset, int end,
                                  boolean verifyHeader)
    {
        LookupKey key = this.input.lookup();

        // A nonzero rank returns a result with negative set to false and the lookup's name as its
        // label, without touching the buffer.
        if (key.rank != 0)
        {
            final CacheKey result = new CacheKey();
            result.setNegative(false);
            result.setLabel(key.name);
            return result;
        }

        this.stream = new StreamContainer(new MemoryStream(key.data, 0, key.mask),
                true);

        try
        {
            this.inflater = new InflateState(this.stream);
            this.inflater.init();

            if (this.hasHeader)
            {
                return inflateZlib(buffer, offset, end, verifyHeader);
            }
            return inflateRaw(buffer, offset, end);
        }
        finally
        {
            // Closing in finally releases the stream even when a header, checksum or decode error
            // is thrown.
            this.stream.close();
        }
    }

    private CacheKey inflateZlib(ByteAccessor buffer, int offset, int end,
                                 boolean verifyHeader)
    {
        // The checksum restarts at 1 on every call, because the trailer covers only this call's
        // decoded output.
        this.adler = 1L;

        if (this.stream.read(this.headerBytes, 0, 2) != 2)
        {
            throw new EndOfStreamException("Can't read the header bytes.");
        }

        // The low nibble of the first header byte is the compression method and the high nibble is
        // the window-size field.
        int CINFO = this.headerBytes[0] & 0xff;
        byte CM = (byte) (CINFO & 0xf);
        byte CMINFO = (byte) ((CINFO & 0xf0) >> 4);

        int FLG = this.headerBytes[1] & 0xff;
        byte FDICT = (byte) ((FLG & 0x20) >> 5);

        // The two header bytes read as one big-endian number must be a multiple of 31; for
        // example, 0x78 0x9C gives 30876, which is 31 × 996, and decodes to method 8 with window
        // field 7.
        int checkBits = (CINFO << 8) | FLG;
        if (checkBits % 31 != 0)
        {
            throw new DeflateCompressorException("Check bits for CMF and FLG error");
        }

        this.presetDict = (FDICT & 0xff) > 0;
        // When the preset-dictionary bit (bit 5 of FLG) is set, the 4-byte dictionary identifier
        // is read so that decoding starts after it.
        if (this.presetDict && this.stream.read(this.headerBytes, 0, 4) != 4)
        {
            throw new EndOfStreamException("Can't read the dictionary identifier bytes.");
        }

        CacheKey result = new CacheKey();

        switch (CM & 0xff)
        {
            case CompressionMethod2.Deflate:
                // Window field values above 7 are rejected, since 7 already means a 2^15 byte
                // (32K) window.
                if ((CMINFO & 0xff) > 7)
                {
                    throw new DeflateCompressorException(
                            "Window size value must be less than or equal to 7.");
                }

                // Decodes at most end - offset bytes into the buffer, starting at offset.
                int read = this.inflater.decode(buffer, offset, end - offset);

                if (this.inflater.isFinished())
                {
                    // The checksum is computed only when the decoder reports that the compressed
                    // data is finished.
                    this.adler = Adler32.update(this.adler, buffer, offset, read);

                    result.setIndex(read);

                    // verifyHeader only decides whether the trailer is read and compared; the
                    // header check above always runs.
                    if (!verifyHeader)
                    {
                        result.setNegative(true);
                    }
                    else
                    {
                        if (this.stream.read(this.headerBytes, 0, 4) != 4)
                        {
                            throw new EndOfStreamException(
                                    "Can't read the Adler-32 checksum bytes.");
                        }

                        // The trailer stores the checksum most significant byte first, so
                        // headerBytes[0] is compared with bits 24 to 31 and headerBytes[3] with
                        // bits 0 to 7.
                        boolean equals = ((this.adler & 0xff) == (this.headerBytes[3] & 0xff))
                                && (((this.adler >> 8) & 0xff) == (this.headerBytes[2] & 0xff))
                                && (((this.adler >> 16) & 0xff) == (this.headerBytes[1] & 0xff))
                                && (((this.adler >> 24) & 0xff) == (this.headerBytes[0] & 0xff));

                        if (!equals)
                        {
                            throw new DeflateCompressorException("Incorrect checksum.");
                        }
                        result.setNegative(true);
                    }
                }
                else
                {
                    // When decoding stopped before the data was finished, negative is false and no
                    // index is set.
                    result.setNegative(false);
                }
                break;
            case CompressionMethod2.Reserved:
                throw new NotSupportedException(
                        "CM (Compression method) = 15 is reserved.");
            default:
                throw new DeflateCompressorException("Unknown compression method.");
        }
        return result;
    }

    private CacheKey inflateRaw(ByteAccessor buffer, int offset, int end)
    {
        CacheKey result = new CacheKey();
        // Raw data has no header or trailer, so negative is set to true whether or not the decoder
        // reports it finished.
        result.setIndex(this.inflater.decode(buffer, offset, end - offset));
        result.setNegative(true);
        return result;
    }
}
