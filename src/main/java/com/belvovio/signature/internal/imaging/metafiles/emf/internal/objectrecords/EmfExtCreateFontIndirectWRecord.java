/*
 * Font-creation record holding an object index, a StyleRecord with the font fields, and any bytes
 * after those fields kept unparsed. writeBytes parses the index and style and then copies the
 * remaining bytes. writeRecordSize writes the index, the style and the kept bytes in that order.
 * play builds a FontDescriptor from the stream and the style and stores it under objectIndex, and
 * a record built from a FontRecord keeps no extra bytes.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.drawing2.FontDescriptor;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.StyleRecord;

import java.io.IOException;

public final class EmfExtCreateFontIndirectWRecord extends RecordBase {
    int objectIndex;
    StyleRecord style;
    /**
     * Bytes after the style fields, kept unparsed so that writeRecordSize can emit them unchanged.
     */
    byte[] extraBytes;

    public EmfExtCreateFontIndirectWRecord() {
    }

    public EmfExtCreateFontIndirectWRecord(FontRecord font, int index) {
        objectIndex = index;
        style = new StyleRecord(font);
        // Empty rather than null, so that getRecordSize and writeRecordSize can read its length.
        extraBytes = new byte[0];
    }

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        style = new StyleRecord();
        position += style.readFields(data, position);
        // Treats length as an end index into data and keeps every byte from the current position
        // up to it. For example, position 60 and length 100 keep 40 bytes. If length is below
        // position, the array size is negative and the allocation throws.
        extraBytes = new byte[length - position];
        System.arraycopy(data, position, extraBytes, 0, length - position);
    }

    @Override
    public int getRecordType() {
        return 82;
    }

    @Override
    public int getRecordSize() {
        // Sums the 4-byte index, the style's size and the kept bytes, which matches what
        // writeRecordSize emits.
        return 4 + style.size() + extraBytes.length;
    }

    @Override
    public void play(RecordStream stream, Metafile doc, int pixAspect) throws FormatException2 {
        FontDescriptor font = new FontDescriptor(stream, style);
        stream.insertRecord(objectIndex, font);
    }

    @Override
    public int writeRecordSize(byte[] data, int position) {
        ByteCodec.writeInt(data, position, this.objectIndex);
        position += 4;
        // writeFields returns the position after the style, and the kept bytes are copied there.
        position = style.writeFields(data, position);
        System.arraycopy(extraBytes, 0, data, position, extraBytes.length);
        position += extraBytes.length;

        return position;
    }
}
