/*
 * Parses a bitmap record whose rectangle and origin are stored as separate shorts, followed by a
 * device-independent bitmap. read consumes a four-byte id, y and x, optional padding, height,
 * width and the origin's y and x, then loads the bitmap from what follows. play normalizes any
 * negative size in the origin-based rectangle before drawing and then calls the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmaprecords;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class PolygonRecord extends PayloadBase {
    int brushId;
    Rectangle bounds;
    Point origin;
    BmpImage2 payload;


    @Override
    public void read(byte[] imgBuf, int pos, int size) throws ChainedException, IOException {
        brushId = ByteReader.readInt(imgBuf, pos);
        pos += 4;

        // Each pair stores y before x, and the same holds for the origin below.
        short yCoord = ByteReader.readShort(imgBuf, pos);
        pos += 2;

        short xCoord = ByteReader.readShort(imgBuf, pos);
        pos += 2;

        if (size == 18) {
            // an 18-byte record carries two extra bytes here
            pos += 2;
        }

        // Width and height are read as signed shorts, so negative extents reach bounds unchanged.
        short height = ByteReader.readShort(imgBuf, pos);
        pos += 2;
        short width = ByteReader.readShort(imgBuf, pos);
        pos += 2;
        short yOrigin = ByteReader.readShort(imgBuf, pos);
        pos += 2;
        short xOrigin = ByteReader.readShort(imgBuf, pos);
        pos += 2;

        bounds = new Rectangle(xCoord, yCoord, width, height);
        origin = new Point(xOrigin, yOrigin);

        payload = new BmpImage2();
        // The bitmap length is computed as size minus pos, where pos is the offset just past the
        // header fields.
        payload.loadDib(imgBuf, pos, size - pos, false);
    }

    @Override
    public int getType() {
        return 0x0940;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile mf, int pStateId)
        throws ChainedException {

        // The location comes from origin and the size from bounds.
        Rectangle rect = new Rectangle(origin, bounds.getSize());
        // A negative extent is flipped so the rectangle covers the same span: y=50 with height -20
        // becomes y=30 with height 20.
        if (rect.height < 0) {
            rect.height = -rect.height;
            rect.y -= rect.height;
        }
        if (rect.width < 0) {
            rect.width = -rect.width;
            rect.x -= rect.width;
        }
        // Only the copy is normalized; bounds is passed with its original signs.
        renderer.drawImage(brushId, payload.getImage(), rect, bounds);
        super.play(renderer, mf, pStateId);
    }
}
