/*
 * Record holding a 16-bit tag, a 16-bit unsigned byte count and that many raw bytes, with
 * padToEven applied to its length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.io.IOException;

final class DataRecord extends MetafileRecord
{
    static final short MARKER = 15;
    short tag;
    byte[] bytes;
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.tag = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // The count is read unsigned, so it ranges over 0..65535 and never goes negative.
        final int count = BinaryCodec.readUnsignedShort(buffer, offset);
        offset += 2;
        this.bytes = new byte[count];
        for (int i = 0; i < this.bytes.length; ++i, ++offset) {
            this.bytes[i] = buffer[offset];
        }
    }
    
    @Override
    public int getType() {
        return 1574;
    }
    
    @Override
    public int getSize() {
        // padToEven is applied to the 4 tag-and-count bytes plus the data, the same rule write
        // uses for its returned index, so size and written length agree.
        return BinaryCodec.padToEven(this.bytes.length + 4);
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        BinaryCodec.writeShort(buffer, index, this.tag);
        index += 2;
        // The length is narrowed to a short, but read treats it as unsigned, so lengths up to
        // 65535 read back intact.
        BinaryCodec.writeShort(buffer, index, (short)this.bytes.length);
        index += 2;
        System.arraycopy(this.bytes, 0, buffer, index, this.bytes.length);
        return BinaryCodec.padToEven(index + this.bytes.length);
    }
}
