/*
 * Reads and writes a record made of a 12-byte header (mode, flags, color count) followed by one
 * 4-byte color per entry. writeBytes fills mode, flags and colors from a buffer. getRecordSize and
 * writeRecordSize report and emit that same layout, so colors must be set before writeRecordSize
 * runs. setTable remaps mode through the lookup inherited from RecordBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageresources;

import com.belvovio.signature.internal.c.a.b.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.awt.Color;
import java.io.IOException;

public final class ColorTableRecord extends RecordBase {

    int mode;
    int flags;
    Color[] colors;

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataLength) throws FormatException2, IOException {
        // Fields are read in the same order writeRecordSize writes them: mode, flags, count, then
        // the colors.
        mode = ByteCodec.readInt(buffer, offset);
        offset += 4;
        flags = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int count = ByteCodec.readInt(buffer, offset);
        offset += 4;

        // Rejects a negative count, or one larger than the 4-byte slots left after the header,
        // before allocating the array. For example, a 40-byte buffer read from offset 0 has 28
        // bytes left after the header, so count may be at most 7.
        if (count < 0 || count > (buffer.length - offset) / 4) {
            throw new IOException("Color count exceeds record data: " + count);
        }

        this.colors = new Color[count];
        for (int i = 0; i < count; i++) {
            colors[i] = ByteCodec.readColor(buffer, offset);
            offset += 4;
        }
    }

    @Override
    public int getRecordType() {
        return 50;
    }

    @Override
    public int getRecordSize() {
        // The 12-byte header plus 4 bytes per color, and just 12 before any colors are read; for
        // example, 5 colors give 32.
        return 12 + (colors == null ? 0 : colors.length) * 4;
    }

    @Override
    public void setTable(int[] table) {
        // Only mode is remapped; flags and the colors keep their stored values.
        mode = lookup(table, mode);
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, mode);
        offset += 4;
        ByteCodec.writeInt(data, offset, flags);
        offset += 4;
        ByteCodec.writeInt(data, offset, colors.length);
        offset += 4;

        for (int i = 0; i < colors.length; i++) {
            ByteCodec.writeColor(data, offset, colors[i]);
            offset += 4;
        }
        // Returns the offset just past the last color, where the next write can continue.
        return offset;
    }
}
