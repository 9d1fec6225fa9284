/*
 * Builds and recognizes the 8-byte TIFF file header. toByteArray writes a two-byte order mark, the
 * magic number and a four-byte offset of the first image directory. isTiffHeader rewinds a stream,
 * reads eight bytes and checks the order mark and the magic number.
 */
package com.belvovio.signature.internal.imaging.internal.tiffheader;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TiffHeader {
    /**
     * Two bytes of order mark, two of magic number and four of offset.
     */
    public static final byte HEADER_SIZE = 8;
    public static final short TIFF_MAGIC = 0x2a;

    private int byteOrder;

    public final int getByteOrder() {
        return byteOrder;
    }

    public final void setByteOrder(int value) {
        byteOrder = value;
    }

    private long firstIfdOffset;

    public final long getFirstIfdOffset() {
        return firstIfdOffset;
    }

    public final void setFirstIfdOffset(long Value) {
        firstIfdOffset = Value;
    }

    public byte[] toByteArray() {
        MemoryStream m = new MemoryStream(HEADER_SIZE);
        try {
            m.write(BitConverter2.getBytes((short) this.byteOrder), 0, 2);
            m.write(BitConverter2.getBytes(TIFF_MAGIC), 0, 2);
            // Only the low 32 bits of the offset are kept, so 0x100000008 is written as 8.
            m.write(BitConverter2.getBytes(this.firstIfdOffset & (((long) 1L << 32) - 1)), 0, 4);

            return m.toArray();
        } finally {
            m.dispose();
        }
    }

    public static boolean isTiffHeader(StreamContainer stream) {
        if (stream.getPosition() != (long) 0) {
            stream.setPosition(0);
        }
        byte[] buffer = new byte[HEADER_SIZE];
        stream.read(buffer, 0, HEADER_SIZE);
        // 0x4949 ("II") marks little-endian data, 0x4d4d ("MM") big-endian data
        final int byteOrderMark = ByteOrderConverter.ByteUtils.toUInt16(buffer, 0);
        // The mark reads the same in either byte order, but the magic number does not: 0x2a stored
        // in MM data is the bytes 00 2A. So it is decoded big-endian unless the mark is II.
        final int ver = (byteOrderMark == 0x4949) ? ByteOrderConverter.ByteUtils.toUInt16(buffer, 2) : ByteOrderConverter.BigEndian.toUInt16(buffer, 2);
        return (byteOrderMark == 0x4d4d || byteOrderMark == 0x4949) && (ver & 0xffff) == TIFF_MAGIC;
    }
}
