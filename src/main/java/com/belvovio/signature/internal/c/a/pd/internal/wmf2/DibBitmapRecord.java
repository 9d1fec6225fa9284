/*
 * Bitmap record holding a 16-bit raster operation, a rectangle, an origin point and a bitmap
 * payload. read and write walk the same field order. getSize counts 14 fixed bytes plus the
 * payload's getLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

final class DibBitmapRecord extends MetafileRecord
{
    int rasterOp;
    Rectangle bounds;
    Point origin;
    PayloadData payload;
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.rasterOp = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // The rectangle is stored as a y,x point followed by a height,width size. So offset+2 is
        // x, +0 is y, +6 is width and +4 is height.
        this.bounds = new Rectangle(BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0), BinaryCodec.readShort(buffer, offset + 6), BinaryCodec.readShort(buffer, offset + 4));
        offset += 8;
        // The origin is stored y first, then x, like the other points.
        this.origin = new Point(BinaryCodec.readShort(buffer, offset + 2), BinaryCodec.readShort(buffer, offset + 0));
        offset += 4;
        this.payload = new PayloadData();
        this.payload.read(buffer, offset, size);
    }
    
    @Override
    public int getType() {
        return 2338;
    }
    
    @Override
    public int getSize() {
        // 2 bytes of raster operation plus 4 bytes each for location, size and origin. The payload
        // adds getLength, which pairs with writeLegacy in write.
        return 14 + this.payload.getLength();
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        BinaryCodec.writeShort(buffer, index, (short)this.rasterOp);
        index += 2;
        // The location and size are written through writePoint and writeSize, following the
        // point-then-size layout read uses.
        BinaryCodec.writePoint(buffer, index, this.bounds.getLocation());
        index += 4;
        BinaryCodec.writeSize(buffer, index, this.bounds.getSize());
        index += 4;
        BinaryCodec.writePoint(buffer, index, this.origin);
        index += 4;
        return this.payload.writeLegacy(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // The first rectangle takes the origin plus the bounds' width and height. The second is
        // the bounds itself.
        renderer.drawBitmap(this.rasterOp, this.payload.bitmap, new Rectangle(this.origin.x, this.origin.y, this.bounds.width, this.bounds.height), this.bounds);
        super.render(renderer, metafile, index);
    }
}
