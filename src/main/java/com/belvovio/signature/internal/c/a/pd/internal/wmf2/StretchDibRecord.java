/*
 * Stretched bitmap record holding a 32-bit raster operation, a first size, an optional extra word,
 * a second size, a position and a bitmap payload. bounds holds the first size in x,y and the
 * second in width,height, and origin holds the position. read detects the extra word from an
 * 18-byte size. getSize and write emit that word only when the payload is empty, so the two
 * layouts stay in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

final class StretchDibRecord extends MetafileRecord
{
    int rasterOp;
    Rectangle bounds;
    Point origin;
    PayloadData payload;
    
    @Override
    public void read(final byte[] buffer, int offset, final int size) throws MetafileException, IOException {
        this.rasterOp = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        final short sHeight = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        final short sWidth = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // an 18-byte record carries an extra word here
        if (size == 18) {
            offset += 2;
        }
        final short dHeight = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        final short dWidth = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        final short dY = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        final short dX = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // bounds packs two sizes: x and y hold sWidth and sHeight, while width and height hold
        // dWidth and dHeight. For example, 10x20 and 40x80 give Rectangle(10, 20, 40, 80).
        this.bounds = new Rectangle(sWidth, sHeight, dWidth, dHeight);
        // The position was stored y before x.
        this.origin = new Point(dX, dY);
        (this.payload = new PayloadData()).read(buffer, offset, size - offset, false);
    }
    
    @Override
    public int getType() {
        return 2368;
    }
    
    @Override
    public int getSize() {
        final int bitmapSize = this.payload.getSize();
        // An empty payload gives the 18-byte form: 16 fixed bytes plus the extra word, which is
        // the size read checks for.
        if (bitmapSize == 0) {
            return 18;
        }
        return 16 + bitmapSize;
    }
    
    @Override
    public int write(final byte[] buffer, int index) {
        final int bitmapSize = this.payload.getSize();
        BinaryCodec.writeInt(buffer, index, this.rasterOp);
        index += 4;
        // bounds.y and bounds.x hold sHeight and sWidth and are written in the order read takes
        // them.
        BinaryCodec.writeShort(buffer, index, (short)this.bounds.y);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.bounds.x);
        index += 2;
        // without a bitmap an extra zero word is written
        if (bitmapSize == 0) {
            BinaryCodec.writeShort(buffer, index, (short)0);
            index += 2;
        }
        BinaryCodec.writeShort(buffer, index, (short)this.bounds.height);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.bounds.width);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.origin.y);
        index += 2;
        BinaryCodec.writeShort(buffer, index, (short)this.origin.x);
        index += 2;
        return this.payload.writeTo(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // The box starts at origin and takes the width and height from bounds.
        final Rectangle boxRect = new Rectangle(this.origin, this.bounds.getSize());
        // A negative height means the box extends upward from origin, so height -30 at y 50
        // becomes height 30 at y 20.
        if (boxRect.height < 0) {
            boxRect.height = -boxRect.height;
            final Rectangle rectangle = boxRect;
            rectangle.y -= boxRect.height;
        }
        // Width is normalised the same way, moving x left by the width.
        if (boxRect.width < 0) {
            boxRect.width = -boxRect.width;
            final Rectangle rectangle2 = boxRect;
            rectangle2.x -= boxRect.width;
        }
        renderer.drawBitmap(this.rasterOp, this.payload.bitmap, boxRect, this.bounds);
        super.render(renderer, metafile, index);
    }
}
