/*
 * Rounded-rectangle record in which two corner-size shorts come before the rectangle that
 * RectangleRecord parses and writes. play builds a RoundRectangle2D over bounds from those corner
 * values and fills it. It also passes the shape to addShape when the brush has changed.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.records4.RectangleRecord;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectRecord extends RectangleRecord {

    /**
     * Each corner size is read as a signed 16-bit value.
     */
    short cornerWidth;
    short cornerHeight;

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {
        cornerWidth = ByteCodec.readShort(data, offset);
        offset += 2;

        cornerHeight = ByteCodec.readShort(data, offset);
        offset += 2;

        // super reads the rectangle after the 4 corner bytes, so the corner fields must be read
        // first.
        super.writeBytes(data, offset, dataSize);
    }

    @Override
    public int getRecordType() {
        return 1564;
    }

    @Override
    public int getRecordSize() {
        // The 4 extra bytes are the two corner shorts.
        return super.getRecordSize() + 4;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        ByteCodec.writeShort(bytes, offset, cornerWidth);
        offset += 2;

        ByteCodec.writeShort(bytes, offset, cornerHeight);
        offset += 2;

        // Writes the corners in read order, then lets super write the rectangle.
        return super.writeRecordSize(bytes, offset);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        RoundRectangle2D.Float rr = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height, cornerHeight, cornerWidth);

        renderer.fillShape(rr);

        if (renderer.isBrushChanged()) {
            renderer.addShape(rr);
        }

        super.play(renderer, metafile, callCount);
    }
}
