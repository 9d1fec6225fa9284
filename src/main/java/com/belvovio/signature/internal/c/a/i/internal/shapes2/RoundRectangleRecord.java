/*
 * Reads, writes and replays a 24-byte record: a 16-byte bounding rectangle followed by an 8-byte
 * dimension giving the corner arc width and height. Replay builds a RoundRectangle2D from them,
 * fills it, and strokes it only when the state manager reports stroking enabled.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectangleRecord extends AbstractRecord {
    Rectangle bounds;
    Dimension size;

    @Override
    public void read(byte[] content, int offset, int length)
            throws EmfException2, IOException {
        bounds = BinaryAccessor.readRectangle(content, offset);
        offset += 16;
        size = BinaryAccessor.readDimension(content, offset);
        offset += 8;
    }

    @Override
    public int getType() {
        return 0x2C;
    }

    @Override
    public int getDataSize() {
        return 24;
    }

    @Override
    public int write(byte[] content, int offset) {
        BinaryAccessor.writeRectangle(content, offset, bounds);
        offset += 16;
        BinaryAccessor.writeDimension(content, offset, size);
        offset += 8;
        return offset;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        // size gives the corner arc width and height, so bounds (0, 0, 100, 50) with size (20, 10)
        // rounds each corner with an arc 20 wide and 10 high; bounds and size must be set before
        // replay.
        RoundRectangle2D.Float rect = new RoundRectangle2D.Float(
                bounds.x, bounds.y, bounds.width, bounds.height, size.width, size.height);
        stateManager.fillShape(rect);
        if (stateManager.isStrokeEnabled()) {
            stateManager.drawShape(rect);
        }
    }
}
