/*
 * Palette-creation record holding an object index and a ColorTable. writeBytes parses both from
 * bytes, and writeRecordSize writes them back as a 4-byte index followed by the palette data. The
 * class does not override play.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.drawing2.ColorTable;

import java.io.IOException;

public final class EmfCreatePaletteRecord extends RecordBase {
    int objectIndex;
    ColorTable palette;

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        palette = new ColorTable();
        // readPalette returns the number of bytes it consumed, which moves position past the
        // palette.
        position += palette.readPalette(data, position);
    }

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public int getRecordType() {
        return 49;
    }

    @Override
    public int getRecordSize() {
        // Until a palette has been read, the size is just the 4-byte index.
        return 4 + (palette != null ? palette.paletteSize() : 0);
    }


    @Override
    public int writeRecordSize(byte[] data, int position) {
        ByteCodec.writeInt(data, position, this.objectIndex);
        position += 4;
        // palette must be set here, and writePalette returns the position after the palette bytes.
        position = palette.writePalette(data, position);

        return position;
    }
}
