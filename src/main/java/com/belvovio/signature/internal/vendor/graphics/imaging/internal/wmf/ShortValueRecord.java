/*
 * Reads and writes one 16-bit value itself rather than through ShortRecordBase, and on render
 * passes it to canvas.restoreState before the base render. It pairs with SaveStateRecord, whose
 * render calls canvas.saveState.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.io.IOException;

/// <summary>
/// Represents WMF record with 16-bit value
/// </summary>
public final class ShortValueRecord extends Record {
    /**
     * No constructor sets it, so it stays 0 until read runs.
     */
    short value;

    public void read(byte[] bytes, int pos, int limit) throws EmfException2, IOException {
        this.value = BinaryAccessor.readShort(bytes, pos);
    }

    public int getType() {
        return 295;
    }

    public int getDataSize() {
        return 2;
    }

    /**
     * Writes the value as two bytes and returns the next offset, for example 4 gives 6.
     */
    public int write(byte[] buffer, int position) {
        BinaryAccessor.writeShort(buffer, position, value);
        position += 2;
        return position;
    }

    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The value is passed unchanged; what it selects is up to the canvas.
        canvas.restoreState(value);
        super.render(canvas, meta, dpi);
    }

}
