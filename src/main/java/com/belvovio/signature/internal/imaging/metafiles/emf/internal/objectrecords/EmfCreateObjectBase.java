/*
 * Shared base for records that create a bitmap-backed brush from an object index, a flags word and
 * a BmpImage2. writeBytes reads six 4-byte fields and then loads the bitmap from two byte regions
 * whose offsets and lengths come from the last four of those fields. getRecordSize and
 * writeRecordSize account for and emit the same 24-byte fixed part followed by the bitmap. play
 * wraps the bitmap's image in a TexturePainter and stores it in the stream under objectIndex, and
 * subclasses supply only a record type and constructors.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.TexturePainter;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.io.IOException;
import java.util.Arrays;

public abstract class EmfCreateObjectBase extends RecordBase {
    int objectIndex;
    int flags;
    BmpImage2 bitmap;

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        // Offsets stored in the record are counted from 8 bytes before the first payload field, so
        // both bitmap regions are located relative to startPos.
        int startPos = position - 8;
        this.objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        flags = ByteCodec.readInt(data, position);
        position += 4;

        int firstWordsOffset = ByteCodec.readInt(data, position);
        position += 4;
        int firstWordsTrailing = ByteCodec.readInt(data, position);
        position += 4;
        int pixelwordsOffset = ByteCodec.readInt(data, position);
        position += 4;
        int pixelwordsTrailing = ByteCodec.readInt(data, position);
        position += 4;

        // The bitmap is assembled from two regions: the first is located by the third and fourth
        // fields, and the pixel region by the fifth and sixth fields.
        bitmap = new BmpImage2();
        bitmap.appendFromBytes(data, startPos + firstWordsOffset, firstWordsTrailing, startPos
                + pixelwordsOffset, pixelwordsTrailing);
    }

    @Override
    public int getRecordSize() {
        // Six 4-byte fields give the 24 fixed bytes, and the bitmap's own size follows them.
        // bitmap is dereferenced here, so it must be set.
        return 24 + bitmap.getSize();
    }

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public int writeRecordSize(byte[] data, int position) {
        int startPos = position - 8;
        ByteCodec.writeInt(data, position, this.objectIndex);
        position += 4;
        ByteCodec.writeInt(data, position, flags);
        position += 4;

        if (bitmap == null) {
            // no bitmap: offsets and sizes are written as zeros
            Arrays.fill(data, position, position + 16, (byte) 0);
            position += 16;
        } else {
            // The first region is placed at 32 and the pixel region directly after it. For
            // example, a bitmap whose getPixelOffset is 40 gives a pixel region offset of 32 + 40
            // = 72.
            int firstWordsOffset = 32;
            int firstWordsLength = bitmap.getPixelOffset();
            int pixelwordsOffset = firstWordsOffset + firstWordsLength;
            int pixelwordsLength = bitmap.getTrailingSize();

            ByteCodec.writeInt(data, position, firstWordsOffset - startPos);
            position += 4;
            ByteCodec.writeInt(data, position, firstWordsLength);
            position += 4;
            ByteCodec.writeInt(data, position, pixelwordsOffset - startPos);
            position += 4;
            ByteCodec.writeInt(data, position, pixelwordsLength);
            position += 4;
            // copyDataTo writes the bitmap bytes right after the 16 offset and length bytes and
            // returns the new end position.
            position = bitmap.copyDataTo(data, position);

        }

        return position;
    }

    @Override
    public void play(RecordStream stream, Metafile doc, int pixAspect) throws FormatException2 {
        // bitmap must be non-null here, because its image backs the painter stored under
        // objectIndex.
        TexturePainter pointBrush = new TexturePainter(bitmap.getImage());
        stream.insertRecord(objectIndex, pointBrush);
    }

    public BmpImage2 getBitmap() {
        return bitmap;
    }
}
