/*
 * Holds a small fixed-layout header and serialises it to a stream slice. Callers set the fields
 * through the setters and then call write. That emits a 4-byte size, six 2-byte fields and a
 * 4-byte block carrying the flags byte.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public final class FileHeader {
    private short type;
    private short subtype;
    private short count;
    private short offset;
    private short length;
    private short checksum;
    private byte flags;

    public int headerSize() {
        // 13 is not a multiple of 4, so the padding below adds 3 and the method always returns 16.
        int headerSize = 13;

        // pad to a 4-byte boundary
        if (headerSize % 4 != 0) {
            headerSize += 4 - (headerSize % 4);
        }

        return headerSize;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setSubtype(short subtype) {
        this.subtype = subtype;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public void setChecksum(short checksum) {
        this.checksum = checksum;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void write(StreamSlice streamContainer) {
        // The size prefix comes from headerSize, not from the number of bytes this method writes.
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(headerSize()));
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(type));
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(count));
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(offset));
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(length));
        // Subtype is written after length rather than in field declaration order, so readers must
        // follow this sequence.
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(subtype));
        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.shortToBytes(checksum));

        // The flags byte takes the first slot of a 4-byte block whose other three bytes stay zero.
        byte[] flagsArray = new byte[4];
        flagsArray[0] = flags;
        streamContainer.write(flagsArray);
    }
}
