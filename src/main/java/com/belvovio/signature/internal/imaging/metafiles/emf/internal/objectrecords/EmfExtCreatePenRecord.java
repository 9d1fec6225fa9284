/*
 * Extended pen-creation record holding an object index, a line width, a dash style, a BrushRecord,
 * a dash array and an optional BmpImage2. writeBytes reads the index, two bitmap offset and length
 * pairs, the width and the style. It then reads the brush and a counted dash array, and finally
 * the bitmap if the first offset is positive. getRecordSize and writeRecordSize account for and
 * emit that layout, and play builds a DashPattern from all the fields and stores it in the stream
 * under objectIndex.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.DashPattern;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.PenStyle;

import java.io.IOException;

public final class EmfExtCreatePenRecord extends RecordBase {
    int objectIndex;
    int lineWidth;
    int dashStyle;
    BrushRecord brush;
    int[] dashes;
    BmpImage2 bitmap;

    public EmfExtCreatePenRecord() {
    }

    /**
     * Copies the pen's brush, width, dash style and dash array. No bitmap is kept, so
     * writeRecordSize writes zero offsets and lengths.
     */
    public EmfExtCreatePenRecord(PenStyle pen, int index) {
        objectIndex = index;
        brush = pen.getBrush();
        bitmap = null;
        lineWidth = pen.getLineWidth();
        dashStyle = pen.getDashStyle();
        dashes = pen.getDashes();
    }

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        // Bitmap offsets in the record are counted from 8 bytes before the first payload field.
        int startPos = position - 8;
        objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        int firstWordsOffset = ByteCodec.readInt(data, position);
        position += 4;
        int firstWordsTrailing = ByteCodec.readInt(data, position);
        position += 4;
        int pixelwordsOffset = ByteCodec.readInt(data, position);
        position += 4;
        int pixelwordsTrailing = ByteCodec.readInt(data, position);
        position += 4;

        lineWidth = ByteCodec.readInt(data, position);
        position += 4;
        dashStyle = ByteCodec.readInt(data, position);
        position += 4;

        brush = new BrushRecord();
        position += brush.readExtended(data, position);

        int dashCount = ByteCodec.readInt(data, position);
        position += 4;
        // Rejects a negative count, or one needing more 4-byte entries than data has left after
        // position, before allocating the array. For example, 40 bytes left allow at most 10
        // dashes.
        if (dashCount < 0 || dashCount > (data.length - position) / 4) {
            throw new IOException("Invalid dash count: " + dashCount);
        }
        dashes = new int[dashCount];
        for (int j = 0; j < dashCount; ++j) {
            dashes[j] = ByteCodec.readInt(data, position);
            position += 4;
        }

        // A zero or negative first offset means the record carries no bitmap, so bitmap stays
        // null.
        if (firstWordsOffset > 0) {
            bitmap = new BmpImage2();
            bitmap.appendFromBytes(data, startPos + firstWordsOffset, firstWordsTrailing, startPos
                    + pixelwordsOffset, pixelwordsTrailing);
        }
    }

    @Override
    public int getRecordType() {
        return 95;
    }

    @Override
    public int getRecordSize() {
        // The 32 bytes cover the index, the four offset and length fields, the width, the style
        // and the dash count. For example, a brush whose extendedSize is 12 plus 2 dashes gives 32
        // + 12 + 8 = 52 when there is no bitmap.
        int size = 32;
        size += brush != null ? brush.extendedSize() : 0;
        size += dashes != null ? dashes.length * 4 : 0;
        size += bitmap != null ? bitmap.getSize() : 0;
        return size;
    }

    @Override
    public int writeRecordSize(byte[] data, int position) {
        int startPos = position - 8;
        ByteCodec.writeInt(data, position, this.objectIndex);
        position += 4;

        int firstWordsOffset = 0;
        int firstWordsLength = 0;
        int pixelwordsOffset = 0;
        int pixelwordsLength = 0;
        if (bitmap != null) {
            // The first region's offset is 32 plus the brush and dash sizes plus 8, and the pixel
            // region starts right after the first region's getPixelOffset bytes.
            firstWordsOffset = 32;
            firstWordsOffset += brush != null ? brush.extendedSize() : 0;
            firstWordsOffset += dashes != null ? dashes.length * 4 : 0;
            firstWordsOffset += 8;
            firstWordsLength = bitmap.getPixelOffset();
            pixelwordsOffset = firstWordsOffset + firstWordsLength;
            pixelwordsLength = bitmap.getTrailingSize();
        }
        ByteCodec.writeInt(data, position, firstWordsOffset);
        position += 4;
        ByteCodec.writeInt(data, position, firstWordsLength);
        position += 4;
        ByteCodec.writeInt(data, position, pixelwordsOffset);
        position += 4;
        ByteCodec.writeInt(data, position, pixelwordsLength);
        position += 4;

        ByteCodec.writeInt(data, position, lineWidth);
        position += 4;
        ByteCodec.writeInt(data, position, dashStyle);
        position += 4;

        // brush is dereferenced here, so it must be set before writing.
        position = brush.writeExtended(data, position);

        // When dashes is null, only a zero count is written and the bitmap is not copied.
        if (dashes != null) {
            ByteCodec.writeInt(data, position, dashes.length);
            position += 4;
            for (int j = 0; j < dashes.length; ++j) {
                ByteCodec.writeInt(data, position, dashes[j]);
                position += 4;
            }

            if (firstWordsOffset > 0) {
                // The bitmap is written at its recorded offset from startPos rather than at the
                // current position, and position becomes the end that copyDataTo returns.
                position = bitmap.copyDataTo(data, startPos + firstWordsOffset);
            }
        } else {
            ByteCodec.writeInt(data, position, 0);
            position += 4;
        }

        return position;
    }

    @Override
    protected void play(RecordStream stream, Metafile doc, int pixAspect) throws FormatException2 {
        // bitmap is null here when the record carried none or was built from a PenStyle.
        DashPattern pen = new DashPattern(lineWidth, dashStyle, brush, dashes, bitmap);
        stream.insertRecord(objectIndex, pen);
    }

    public BmpImage2 getBitmap() {
        return bitmap;
    }
}
