package com.belvovio.signature.internal.external.vendor.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.external.vendor.imaging.internal.conversion.EndianConverters;
import com.belvovio.signature.internal.external.vendor.imaging.internal.tiffheaders.TiffHeaderInfo;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * <p>TIFF Image Header structure.</p>
 */
public class TiffHeader extends TiffHeaderInfo {
    /**
     * The header size.
     */
    public static final byte HEADER_SIZE2 = 16;
    /**
     * The magic number <code>2B</code> (hexadecimal).
     */
    public static final short MAGIC_NUMBER = 43;
    /**
     * The expected bits per sample value.
     */
    public static final short BITS_PER_SAMPLE = 8;
    /**
     * The expected compression value.
     */
    public static final short COMPRESSION_NONE = 0;

    /**
     * <p>Get TIFF header as byte array.</p>
     * @return The byte array.
     */
    @Override
    public byte[] toByteArray() {
        // The writes below total 2+2+2+2+8 = 16 bytes, matching HEADER_SIZE2.
        MemoryStream stream = new MemoryStream(16);
        try {
            // The fields are written in the order that isTiff and readHeader read them: byte order
            // at 0, magic at 2, then offsets 4 and 6, and the first IFD offset at 8.
            stream.write(BitConverter2.getBytes((short) getByteOrder()), 0, 2);
            stream.write(BitConverter2.getBytes(MAGIC_NUMBER), 0, 2);
            stream.write(BitConverter2.getBytes(BITS_PER_SAMPLE), 0, 2);
            stream.write(BitConverter2.getBytes(COMPRESSION_NONE), 0, 2);
            stream.write(BitConverter2.getInt64Bytes(getFirstIfdOffset()), 0, 8);
            return stream.toArray();
        } finally {
            // The stream is disposed even when a write throws.
            stream.dispose();
        }
    }

    /**
     * <p>Determines whether the specified stream container is TIFF.</p>
     * @param stream The stream container.
     * @return The true if specified stream container is TIFF; otherwise, false.
     */
    public static boolean isTiff(StreamContainer stream) {
        // ensure we are at beginning of the stream
        if (stream.getPosition() != 0) {
            // Detection always reads from the start, whatever the caller's position.
            stream.setPosition(0);
        }

        // read header main information
        byte[] bytes = new byte[HEADER_SIZE2];
        // The read count is not checked. Bytes not filled by the read keep their initial zero.
        stream.read(bytes, 0, HEADER_SIZE2);

        // read byte order
        int byteOrder = EndianConverters.littleEndian.toInt16(bytes, 0);

        // read rest header information using received byte order
        boolean littleEndian = (byteOrder == 0x4949);
        // Every value other than 0x4949 is decoded big-endian. Unknown marks are then rejected by
        // the final test.
        int magic = littleEndian ? EndianConverters.littleEndian.toInt16(bytes, 2) : EndianConverters.bigEndian.toInt16(bytes, 2);
        int bitspersample = littleEndian ? EndianConverters.littleEndian.toInt16(bytes, 4) : EndianConverters.bigEndian.toInt16(bytes, 4);
        int compression = littleEndian ? EndianConverters.littleEndian.toInt16(bytes, 6) : EndianConverters.bigEndian.toInt16(bytes, 6);

        // test full header
        return (byteOrder == 0x4949 || byteOrder == 0x4D4D)
                && (magic & 0xFFFF) == MAGIC_NUMBER
                && (bitspersample & 0xFFFF) == BITS_PER_SAMPLE
                && (compression & 0xFFFF) == COMPRESSION_NONE;
    }

    /**
     * <p>Reads the TIFF header from the specified stream container.</p>
     * @param stream The stream container.
     * @return The header.
     */
    public static TiffHeaderInfo readHeader(StreamContainer stream) {
        // ensure we are at beginning of the stream
        if (stream.getPosition() != 0) {
            // Parsing always starts at offset 0, whatever the caller's position.
            stream.setPosition(0);
        }

        // read header main information
        byte[] bytes = new byte[HEADER_SIZE2];
        stream.read(bytes);

        // read ByteOrder and First Ifd offset values
        int byteOrder = EndianConverters.littleEndian.toInt16(bytes, 0);
        TiffHeaderInfo hdr = new TiffHeaderInfo();
        hdr.setByteOrder(byteOrder);
        // The byte order is not validated here. Any value other than 0x4949 takes the second
        // branch.
        hdr.setFirstIfdOffset((byteOrder == 0x4949) ? EndianConverters.littleEndian.toInt64(bytes, 8) : EndianConverters.bigEndian.toInt64(bytes, 8));

        return hdr;
    }
}
