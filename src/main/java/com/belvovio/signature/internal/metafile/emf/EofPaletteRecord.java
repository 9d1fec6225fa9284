/*
 * Reads and writes an end-of-file record that may carry palette colors. Its body holds a color
 * count, a record-relative offset to the colors, the colors themselves at 4 bytes each, and a
 * trailing copy of the record's total size. read checks that trailing size before parsing, and
 * write computes both the offset and the trailing size from its own position.
 */
package com.belvovio.signature.internal.metafile.emf;

import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.binary.BinaryAccessor;

import java.awt.Color;
import java.io.IOException;

public final class EofPaletteRecord extends AbstractRecord
{
    Color[] palette;
    
    @Override
    public void read(final byte[] bytes, final int offset, final int length) throws EmfException2, IOException {
        // the record ends with a copy of its own size
        final int sizeLast = BinaryAccessor.readInt(bytes, offset + length - 4);
        // A trailing size of zero skips all parsing and leaves palette null.
        if (sizeLast == 0) {
            return;
        }
        // The trailing size includes the 8 header bytes, so a 12-byte body must end with 20.
        if (sizeLast - 8 != length) {
            throw new IOException("Error in EMREOF record");
        }
        final int recordStart = offset - 8;
        final int paletteCount = BinaryAccessor.readInt(bytes, offset);
        int position = offset + 4;
        int paletteOffset = BinaryAccessor.readInt(bytes, position) + recordStart;
        position += 4;
        if (paletteCount > 0) {
            // The colors must start after the count and offset fields, and all paletteCount
            // entries of 4 bytes must end within the checked span.
            if (paletteOffset < position || paletteOffset + paletteCount * 4 > position + length - 4) {
                throw new IOException("Error reading palette");
            }
            this.palette = new Color[paletteCount];
            for (int i = 0; i < paletteCount; ++i, paletteOffset += 4) {
                this.palette[i] = BinaryAccessor.readColor(bytes, paletteOffset);
            }
        }
    }
    
    @Override
    public int getType() {
        return 14;
    }
    
    @Override
    public int getDataSize() {
        // Three ints (count, offset and trailing size) plus 4 bytes per color, so two colors give
        // 20.
        return (3 + ((this.palette != null) ? this.palette.length : 0)) * 4;
    }
    
    @Override
    public int write(final byte[] buffer, int offset) {
        final int recordStart = offset - 8;
        final int count = (this.palette != null) ? this.palette.length : 0;
        BinaryAccessor.writeInt(buffer, offset, count);
        offset += 4;
        // This is the record-relative position just past this field, where the colors start: 8
        // header bytes plus 4 for the count plus 4 for this field gives 16.
        BinaryAccessor.writeInt(buffer, offset, (count > 0) ? (offset - recordStart + 4) : 0);
        offset += 4;
        for (int i = 0; i < count; ++i) {
            BinaryAccessor.writeColor(buffer, offset, this.palette[i]);
            offset += 4;
        }
        // This is the total record size including this field; with no colors it is 20, which is
        // getDataSize's 12 plus the 8 header bytes.
        BinaryAccessor.writeInt(buffer, offset, offset - recordStart + 4);
        offset += 4;
        return offset;
    }
}
