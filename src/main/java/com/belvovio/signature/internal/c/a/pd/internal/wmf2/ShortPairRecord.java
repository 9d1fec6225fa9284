/*
 * Abstract base for records that start with two 16-bit values followed by a bitmap payload. read,
 * write and getSize share the 4-byte prefix. render pushes a BitmapWrapper around the payload's
 * bitmap to the renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.io.IOException;

abstract class ShortPairRecord extends MetafileRecord
{
    short first;
    short second;
    PayloadData payload;
    
    ShortPairRecord() {
    }
    
    /**
     * Copies references, so the payload object is shared with the source record.
     */
    ShortPairRecord(final ShortPairSource record) {
        this.first = record.first;
        this.second = record.second;
        this.payload = record.payload;
    }
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.first = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        this.second = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        (this.payload = new PayloadData()).read(buffer, offset, size - offset, false);
    }
    
    @Override
    public int getSize() {
        // 2 bytes each for first and second, plus what the payload writes.
        return 4 + this.payload.getSize();
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        BinaryCodec.writeShort(buffer, index, this.first);
        index += 2;
        BinaryCodec.writeShort(buffer, index, this.second);
        index += 2;
        return this.payload.writeTo(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        renderer.pushObject(new BitmapWrapper(this.payload.bitmap));
        super.render(renderer, metafile, index);
    }
}
