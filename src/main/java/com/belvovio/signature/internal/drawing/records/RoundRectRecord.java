/*
 * Holds a bounding rectangle and a corner size as a fixed 24-byte payload, and when handled
 * strokes a rounded rectangle built from them, filling it too when the stream reports that filling
 * is on.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectRecord extends RecordBase {
    Rectangle bounds;
    Dimension cornerSize;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        bounds = ByteCodec.readRectangle(pool, pos);
        pos += 16;
        // The corner Dimension follows the 16-byte rectangle; len is not checked, so 24 bytes must
        // be available.
        cornerSize = ByteCodec.readDimension(pool, pos);
        pos += 8;
    }

    @Override
    public int getRecordType() {
        return 44;
    }

    @Override
    public int getRecordSize() {
        return 6 * 4;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        ByteCodec.writeRectangle(pool, pos, bounds);
        pos += 16;
        ByteCodec.writeDimension(pool, pos, cornerSize);
        pos += 8;
        return pos;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        // The corner width and height become the arc width and height of RoundRectangle2D; bounds
        // (0,0,100,50) with corner 20x10 rounds each corner with a 20 by 10 arc.
        RoundRectangle2D.Float path = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width,
                bounds.height, cornerSize.width, cornerSize.height);
        rs.strokePath(path);
        if (rs.isFilled()) {
            rs.fillPath(path);
        }
    }

}
