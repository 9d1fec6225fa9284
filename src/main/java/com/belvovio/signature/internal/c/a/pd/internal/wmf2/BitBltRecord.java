/*
 * Bit-block transfer record holding a 32-bit raster operation, destination and source rectangles
 * of four 16-bit values each, and a bitmap payload. read and write walk the same field order.
 * getSize must agree with write's 20 fixed bytes plus the payload. render hands the payload bitmap
 * and both rectangles to the renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Rectangle;
import java.io.IOException;

public class BitBltRecord extends MetafileRecord
{
    int rasterOp;
    Rectangle destRect;
    Rectangle srcRect;
    PayloadData payload;
    
    public BitBltRecord() {
    }
    
    public BitBltRecord(final PayloadData data, final Rectangle destination, final Rectangle source) {
        // The constructor fixes this raster operation code, and read replaces it with whatever the
        // stored record holds.
        this.rasterOp = 13369376;
        this.payload = data;
        this.destRect = destination;
        this.srcRect = source;
    }
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.rasterOp = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        // Rectangles are stored reversed as height, width, y, x. So offset+6 feeds x, +4 feeds y,
        // +2 feeds width and +0 feeds height.
        this.destRect = new Rectangle(BinaryCodec.readShort(buffer, offset + 6), BinaryCodec.readShort(buffer, offset + 4), BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0));
        offset += 8;
        this.srcRect = new Rectangle(BinaryCodec.readShort(buffer, offset + 6), BinaryCodec.readShort(buffer, offset + 4), BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0));
        offset += 8;
        (this.payload = new PayloadData()).read(buffer, offset, size - offset, false);
    }
    
    @Override
    public int getType() {
        return 2881;
    }
    
    @Override
    public int getSize() {
        // 4 bytes of raster operation plus 8 bytes per rectangle.
        return 20 + this.payload.getSize();
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        BinaryCodec.writeInt(buffer, index, this.rasterOp);
        index += 4;
        // Fields go out as height, width, y, x to match the reversed order read expects. Each
        // value is narrowed to 16 bits, so values outside the short range wrap.
        BinaryCodec.writeShort(buffer, index, (short)this.destRect.height);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.destRect.width);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.destRect.y);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.destRect.x);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.srcRect.height);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.srcRect.width);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.srcRect.y);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.srcRect.x);
        index += 2;
        return this.payload.writeTo(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // The source rectangle is passed before the destination in this call.
        renderer.drawBitmap(this.rasterOp, this.payload.bitmap, this.srcRect, this.destRect);
        super.render(renderer, metafile, index);
    }
}
