/*
 * Abstract object record for a bitmap brush that holds an object index, a usage value and a packed
 * DIB located by four offset and size fields; subclasses supply the record type. read always
 * creates the BmpImage2, and processRecord turns its image into a BitmapBrush stored under the
 * index.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.bitmaps.BitmapBrush;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.io.IOException;
import java.util.Arrays;

public abstract class  PenRecord extends AbstractRecord {

    int objectIndex;

    /**
     * Read and written back unchanged; nothing in this class interprets it.
     */
    int usage;

    BmpImage2 bitmap;

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        // The bitmap offsets count from 8 bytes before the data start, so origin is added back
        // when the DIB is located.
        final int origin = offset - 8;
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        usage = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        final int bmiOffset = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bmiSize = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bitsOffset = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bitsSize = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        // A bitmap is created on every read, whatever values the offset fields hold.
        bitmap = new BmpImage2();

        bitmap.setFromRawDib(buffer, origin + bmiOffset, bmiSize, origin + bitsOffset, bitsSize);
    }

    @Override
    public int getDataSize() {
        // The 24 covers the index, the usage value and the four DIB fields, and bitmap must be
        // non-null here.
        return  24 + bitmap.getLength();
    }

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public int write(final byte[] data, int offset) {
        final int origin = offset - 8;
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, usage);
        offset += 4;

        if ( bitmap == null) { // zero-fill
            Arrays.fill(data, offset, offset + 16, (byte)0);
            offset += 16;
        }
        else {
            // The 32 is the 24 fixed bytes plus the 8 between origin and offset, so the header
            // starts right after the fixed fields; a 40-byte header gives bitsOffset 72.
            final int bmiOffset = 32;
            final int bmiSize = bitmap.getHeaderSize();
            final int bitsOffset = bmiOffset + bmiSize;
            final int bitsSize = bitmap.getImageDataSize();

            BinaryAccessor.writeInt(data, offset, bmiOffset);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, bmiSize);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, bitsOffset);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, bitsSize);
            offset += 4;

            // The offset returned by copyTo, which lies after the header and image bytes, becomes
            // the result.
            offset = bitmap.copyTo(data, offset);
        }

        return offset;
    }

    @Override
    public void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        // This needs bitmap, which read always sets.
        final BitmapBrush brush = new BitmapBrush(bitmap.getImage());
        emfState.setObject(objectIndex, brush);
    }

    public BmpImage2 getBitmap() {
        return bitmap;
    }
}
