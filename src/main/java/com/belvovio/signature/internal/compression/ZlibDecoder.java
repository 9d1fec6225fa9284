package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.drawing.callbacks.StreamSource2;
import com.belvovio.signature.internal.deflate.Adler32;
import com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions.StateException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.raster2.Settings;

/** 
 Decompresses data compressed with the ZLIB compression algorithm.
 
*/
public class ZlibDecoder {
    
    /**
     * Reused for the two header bytes and then the four checksum bytes.
     */
    private byte[] headerBytes = new byte[4];

    /** 
     Input stream (compressed)
    */
    private final StreamSource2 source;
    
    /** 
     The stream from which the compressed data is read.
    */
    private OffsetStream inflaterSource;

    /** 
     Specifies whether the ZLIB header and the Adler-32 checksum are processed.
    */
    private final boolean checkAdler;

    /** 
     The value of Adler-32 checksum.
    */
    private long adler;

    /** 
     Indicates whether the stream header requests a preset dictionary.
    */
    private boolean presetDictionary;

    /** 
     Indicates whether the stream header requests a preset dictionary.
    */
    public final boolean isPresetDictionary () {
        return presetDictionary;
    }

    /** 
     Header validity flag; a preset dictionary is rejected when it is false.
    */
    private boolean headerValid = true;

    /** 
     Header validity flag; a preset dictionary is rejected when it is false.
    */
    public final boolean isHeaderValid () {
        return headerValid;
    }

    /** 
     The inflater instance used for decoding.
    */
    private Inflater inflater;

    /** 
     Initializes a new instance of the ZlibDecoder class.
     
     @param source The source, which returns buffers for the current stream.
     @param checkAdler Specifies whether the ZLIB header and the Adler-32 checksum are processed.
    */
    public ZlibDecoder(StreamSource2 source, boolean checkAdler) {
        this.source = source;
        this.checkAdler = checkAdler;
    }


    /**
     * Decodes the specified buffer using the underlying stream.
     *
     * @param input The byte array receiving the decompressed data.
     * @param startIndex The start position inside the current buffer.
     * @param endIndex The first position inside the buffer which is not to be used for decoding.
     * @return The Settings object containing the result and
     * the amount of decoded bytes.
     * */
    public final Settings decode(byte[] input, int startIndex, int endIndex) {
        // When the opened spec has a nonzero height, nothing is decoded; the result is disabled
        // and labelled with its name.
        PixelSpec copy = source.open().copy();
        if (copy.height != 0) {
            Settings settings = new Settings();
            settings.enabled = false;
            settings.label = copy.name;
            return settings;
        }
        // The compressed input is the first width bytes of the spec's byte array.
        inflaterSource = new OffsetStream(new ByteBuffer2(copy.bytes, 0, copy.width), true);
        try {
            // A fresh inflater per call, so no decoder state carries over between decode calls.
            this.inflater = new Inflater(this.inflaterSource);
            this.inflater.reset();
            if (this.checkAdler) {
                return decodeWithChecksum(input, startIndex, endIndex);
            }
            return decodeRaw(input, startIndex, endIndex);
        } finally {
            // Released even when decoding throws.
            if (inflaterSource != null) {
                inflaterSource.release();
            }
        }
    }


    /**
     * Decodes the specified buffer, verifying the ZLIB header and the Adler-32 checksum.
     *
     * @param input The byte array receiving the decompressed data.
     * @param startIndex The start position inside the current buffer.
     * @param endIndex The first position inside the buffer which is not to be used for decoding.
     * @return The Settings object containing the result and
     * the amount of decoded bytes.
     * */
    private Settings decodeWithChecksum(byte[] input, int startIndex, int endIndex) {
        // Initialize Adler32 checksum.
        adler = 1L;

        // Read two bytes from inflaterSource.
        int readCount = inflaterSource.read (headerBytes, 0, 2);

        // Adler-32 starts at 1. Fewer than two header bytes means truncated input.
        if (readCount != 2) {
            throw new EndOfStreamException2("Can't read the header bytes.");
        }

        // Get compression mode (CM) value. Value indicates how data is compressed.
        int value = headerBytes[0] & 0xff;
        // Low nibble is the method; high nibble is CINFO, the base-2 log of the window size minus
        // 8.
        byte CM = (byte) (value & 0x0F);
        byte CINFO = (byte) ((value & 0xF0) >> 4);

        // Get the preset dictionary flag from the FLG byte.
        value = headerBytes[1] & 0xff;
        // Bit 0x20 of the second header byte sets presetDictionary.
        byte flags = (byte) ((value & 0x20) >> 5);

        // Check header with the help of FCHECK bits
        if ((((headerBytes[0] & 0xff) << 8
                | value) % 31) != 0) {
            // Reached when CMF*256+FLG is not a multiple of 31. Example: 0x78 0x9C gives 30876 =
            // 31 × 996 and passes.
            throw new StateException("Check bits for CMF and FLG error");
        }

        presetDictionary = (flags & 0xff) > 0;
        // A preset dictionary is rejected only when headerValid is false.
        if (presetDictionary && !headerValid) {
            throw new NotSupportedException2("Preset dictionary not supported.");
        }
        if (presetDictionary && inflaterSource.read(headerBytes, 0, 4) != 4) {
            throw new EndOfStreamException2("Can't read the dictionary identifier bytes.");
        }

        Settings settings = new Settings();

        // Select method
        switch (CM & 0xff) {
            case CompressionMethod2.DEFLATE:

                // CINFO 7 means a 32768-byte window, the largest allowed.
                if ((CINFO & 0xff) > 7) {
                    throw new StateException("Window size value must be less than or equal to 7.");
                }

                // Decompress the data!
                int decompressed = inflater.inflate(input, startIndex, endIndex - startIndex);
                // Invalid data returns disabled settings without reading the checksum trailer.
                if (!inflater.isValid()) {
                    settings.enabled = false;
                    return settings;
                }

                adler = Adler32.update(adler, input, startIndex, decompressed);
                settings.index = decompressed;
                // The four-byte Adler-32 trailer follows the compressed data, most significant
                // byte first. Example: 0x12345678 is stored as 12 34 56 78.
                int adlerStreamed = inflaterSource.read(headerBytes, 0, 4);

                if (adlerStreamed != 4) {
                    throw new EndOfStreamException2("Can't read the Adler-32 checksum bytes.");
                }

                // Compare the computed checksum with the stored big-endian value.
                boolean result = (((int) ((adler & 0xFFFFFFFFL) & 0xFF & 0xFFFFFFFFL) & 0xFF) == (headerBytes[3] & 0xFF))
                                 & (((int) ((adler & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL) & 0xFF) == (headerBytes[2] & 0xFF))
                                 & (((int) ((adler & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL) & 0xFF) == (headerBytes[1] & 0xFF))
                                 & (((int) ((adler & 0xFFFFFFFFL) >> 24 & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL) & 0xFF) == (headerBytes[0] & 0xFF));

                // Validate
                if (result == false) {
                    throw new StateException("Incorrect checksum.");
                }

                settings.enabled = true;
                return settings;

            // Method 15 is refused explicitly; any other value besides 8 falls through to the
            // unknown-method error.
            case CompressionMethod2.RESERVED:
                throw new NotSupportedException2("CM (Compression method) = 15 is reserved.");
        }

        throw new StateException("Unknown compression method.");
    }

    /**
     * Decodes the specified buffer without header and checksum processing.
     *
     * @param input The byte array receiving the decompressed data.
     * @param startIndex The start position inside the current buffer.
     * @param endIndex The first position inside the buffer which is not to be used for decoding.
     * @return The Settings object containing the result and
     * the amount of decoded bytes.
     * */
    private Settings decodeRaw(byte[] input, int startIndex, int endIndex) {
        // Decompress the data!
        Settings settings = new Settings();

        // No header, trailer or validity check, so the result is always enabled.
        int decompressed = inflater.inflate(input, startIndex, endIndex - startIndex);

        settings.index = decompressed;
        settings.enabled = true;
        return settings;
    }
}
