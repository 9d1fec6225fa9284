/*
 * Reads and writes a four-byte record holding a flags word and a region index, and at render time
 * combines the indexed region into the canvas under the mode given by flags. The data is the flags
 * short followed by the index short, and read, write and getDataSize agree on that layout.
 * Rendering places setMode and addRegion between saveState and restoreState so the mode change
 * does not last beyond this record.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.Region2;

public final class ClipRegionRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    short imageIndex;
    short flags;

    public ClipRegionRecord() {
    }

    public ClipRegionRecord(int imageIndex, int flags) {
        // Both values are cut to 16 bits; for example 0x10005 is kept as 5.
        this.imageIndex = (short) imageIndex;
        this.flags = (short) flags;
    }

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        flags = BinaryAccessor.readShort(content, offset);
        offset += 2;

        imageIndex = BinaryAccessor.readShort(content, offset);
        offset += 2;
    }

    @Override
    public int getType() {
        return 0x228;
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writeShort(dst, dstOffset, flags);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, imageIndex);
        dstOffset += 2;

        return dstOffset;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        Region2 region = canvas.getRegion(imageIndex);

        // The check runs before saveState, so a missing region throws without leaving a saved
        // state that has no matching restore.
        if (region == null)
            throw new EmfException2("MetafileImage broken.");

        canvas.saveState();
        canvas.setMode(flags);
        canvas.addRegion(region);
        // back to the state saved above
        canvas.restoreState(-1);
        super.render(canvas, metafile, depth);
    }
}
