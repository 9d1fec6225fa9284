/*
 * Reads and writes a variable-length TwoEraCalendar record: a point value, a signed value, an
 * option word, an optional rectangle, a code-page string and an optional array of signed 16-bit
 * values. read and write both test the option word through hasExtendedFlags, so the rectangle is
 * present on both sides under the same rule. The trailing array is read only when fitsWithinBounds
 * finds room for it in the record, and written only when it is non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.TwoEraCalendar;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.BoundsHelper;

public class VariableLengthRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        TwoEraCalendar info = TypeHelper.as(record, TwoEraCalendar.class);
        if (info != null) {
            // The value read here is later used as the length argument for the string and as the
            // element count of the value array.
            info.setIndex(reader.readPoint16());
            info.setX(reader.readInt16());
            info.setCount(reader.readUInt16());
            // Example: an option word of 6 has bit 0x2 set, so four unsigned 16-bit reads follow
            // to build the rectangle; a word of 1 skips them.
            if (hasExtendedFlags(info)) {
                info.setBounds(new Rectangle2(reader.readUInt16(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16()));
            }

            int i = 0;
            // A one-element array passed to readCodePageString as an out-parameter; its first
            // element is copied into the record's flag after the call.
            byte[] flag = new byte[]{0};
            info.setLabel(reader.readCodePageString(info.getIndex(), flag));
            info.setFlag(flag[0]);
            if (fitsWithinBounds(reader, remainingRecordSize, info)) {
                info.setValues(reader.readInt16Array(info.getIndex()));
            }
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }

    // Bounds are present when either option bit 0x2 or 0x4 is set.
    private static boolean hasExtendedFlags(TwoEraCalendar info) {
        int options = info.getCount();
        return (options & 0x2) == 0x2 || (options & 0x4) == 0x4;
    }

    // True when the bytes left in the record can hold the value array.
    private static boolean fitsWithinBounds(WmfReader reader, IntPair recordBounds, TwoEraCalendar info) {
        long bounds = BoundsHelper.size(recordBounds);
        // Example: with getOffset 100, a size of 40 and the position at 120, 20 bytes remain. An
        // index of 10 needs 20 bytes and fits, while 11 needs 22, so the array is skipped and
        // values stay unset.
        long bytesRemaining = reader.getOffset() + bounds - reader.getPosition();
        return getDataLength(info) <= bytesRemaining;
    }

    private static int getDataLength(TwoEraCalendar info) {
        return info.getIndex() * 2;
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        TwoEraCalendar info = TypeHelper.as(record, TwoEraCalendar.class);
        if (info != null) {
            writer.write(info.getType());
            // The label length is narrowed to short, so it must fit in 16 bits.
            writer.write((short) info.getLabel().length());
            writer.write(info.getCount());
            // When either bit is set, getBounds must be non-null, or rect.getX() throws
            // NullPointerException.
            if (hasExtendedFlags(info)) {
                Rectangle2 rect = info.getBounds();
                writer.write(rect.getX());
                writer.write(rect.getY());
                writer.write(rect.getWidth());
                writer.write(rect.getHeight());
            }

            writer.write(info.getLabel(), info.getFlag());
            if (info.getValues() != null) {
                writer.write(info.getValues());
            }
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }
}
