/*
 * Object record type 95 that holds an object index, line width, cap, fill settings, a dash array
 * and an optional packed bitmap located by offset and size fields. read and write keep the same
 * field order. processRecord wraps all of these in a DashPatterns and stores it in the state
 * manager's object table under objectIndex.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;

import java.io.IOException;

public final class BrushRecord extends AbstractRecord {

    int objectIndex;

    int lineWidth;

    int lineCap;

    FillSettings fillSettings;

    int[] dashPattern;

    BmpImage2 bitmap;

    public BrushRecord() {
    }

    /**
     * Takes style, width, cap and dashes from the pen attributes but builds no bitmap, so write
     * emits zero bitmap offsets and sizes.
     */
    public BrushRecord(final PenAttributes attributes, final int index) {
        objectIndex = index;
        fillSettings = attributes.getLineStyle();
        bitmap = null;
        lineWidth = attributes.getLineWidth();
        lineCap = attributes.getLineCap();
        dashPattern = attributes.getDashPattern();
    }

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        // The bitmap offset fields count from 8 bytes before the data start, so origin is added
        // back when the DIB is located.
        final int origin = offset - 8;
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        final int bmiOffset = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bmiSize = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bitsOffset = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        final int bitsSize = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        lineWidth = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        lineCap = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        fillSettings = new FillSettings();
        // readLarge returns the number of bytes it consumed, which moves offset past the
        // variable-length fill settings.
        offset += fillSettings.readLarge(buffer, offset);

        int patternLength = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        // Rejects negative counts and caps the count by the 4-byte slots left in the buffer; 40
        // bytes left allows at most 10 dashes.
        if (patternLength < 0 || patternLength > (buffer.length - offset) / 4) {
            throw new IOException("Invalid dash pattern length: " + patternLength);
        }

        dashPattern = new int[patternLength];

        for(int i = 0; i < patternLength; i++) {
            dashPattern[i] = BinaryAccessor.readInt(buffer, offset);
            offset += 4;
        }

        // An offset of zero or below means no bitmap, and the bitmap field is then left untouched.
        if (bmiOffset > 0) {
            bitmap = new BmpImage2();

            bitmap.setFromRawDib(buffer, origin + bmiOffset, bmiSize, origin + bitsOffset, bitsSize);
        }
    }

    @Override
    public int getType() {
        return 95;
    }

    @Override
    public int getDataSize() {
        int patterSize = (dashPattern != null ? dashPattern.length : 0);

        // The 32 covers eight 4-byte fields: index, four bitmap fields, width, cap and dash count;
        // with 12 bytes of fill settings and 3 dashes and no bitmap, the total is 56.
        return 32 + (fillSettings != null ? fillSettings.getLargeSize() : 0) + patterSize * 4 + (bitmap != null ? bitmap.getLength() : 0);
    }

    @Override
    public int write(final byte[] data, int offset) {
        final int origin = offset - 8;
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;

        int bmiOffset = 0;
        int bmiSize = 0;
        int bitsOffset = 0;
        int bitsSize = 0;
        // The extra 8 matches origin, so with 12 bytes of fill settings and 2 dashes bmiOffset is
        // 32 + 12 + 8 + 8 = 60, and the image bits follow the header.
        if (bitmap != null)
        {
            // bitmap follows the fixed fields, the fill settings and the dash pattern
            bmiOffset = (32 + (fillSettings != null ? fillSettings.getLargeSize() : 0) + (dashPattern != null ? dashPattern.length : 0) * 4 + 8);
            bmiSize = bitmap.getHeaderSize();
            bitsOffset = bmiOffset + bmiSize;
            bitsSize = bitmap.getImageDataSize();
        }

        BinaryAccessor.writeInt(data, offset, bmiOffset);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, bmiSize);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, bitsOffset);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, bitsSize);
        offset += 4;

        BinaryAccessor.writeInt(data, offset, lineWidth);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, lineCap);
        offset += 4;

        // writeLarge returns the new offset rather than a byte count, and it needs fillSettings to
        // be set.
        offset = fillSettings.writeLarge(data, offset);

        if (dashPattern != null) {
            BinaryAccessor.writeInt(data, offset, dashPattern.length);
            offset += 4;

            for(int i = 0; i < dashPattern.length; i++) {
                BinaryAccessor.writeInt(data, offset, dashPattern[i]);
                offset += 4;
            }

            // The bitmap is copied only in this branch, right after the dash entries, which is
            // where bmiOffset points.
            if (bmiOffset > 0) {
                offset = bitmap.copyTo(data, offset);
            }
        } else {
            // Without a dash array, a zero count is written and nothing follows it.
            BinaryAccessor.writeInt(data, offset, 0);
            offset += 4;
        }

        return offset;
    }

    @Override
    protected void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        final DashPatterns brush = new DashPatterns(lineWidth, lineCap, fillSettings, dashPattern, bitmap);
        emfState.setObject(objectIndex, brush);
    }

    public BmpImage2 getBitmap() {
        return bitmap;
    }
}
