/*
 * Reads and writes an AnimationHeader record whose layout depends on the record length. The fixed
 * size is the high byte of the function code plus 3. A record of exactly that size holds a 16-bit
 * flag after the bounds. Any other size omits the flag and ends with a bitmap header read through
 * BitmapHeaderIo. On writing, whether a header object is present decides which layout is emitted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AnimationHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ProfileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class DibBitmapRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        // If the record is not an AnimationHeader, an ArgumentException naming both this handler
        // and the record's type is thrown.
        AnimationHeader value = TypeHelper.tryCast(record, AnimationHeader.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        // a record longer than its fixed size carries a bitmap header
        boolean useFlag = wmfRecord.getSize() != (wmfRecord.getFunction() >> 8) + 3;
        // Fields are read in fixed stream order, so moving any read shifts every field after it;
        // write must keep the same order.
        value.setFrames(reader.readUInt16());
        value.setRate(reader.readInt16());
        value.setQuality(reader.readInt16());
        value.setBounds(reader.readPoint16().Clone());
        // For example, function 0x0A41 gives 0x0A + 3 = 13. A size of 13 reads the flag here,
        // while a size of 20 skips it and reads a header at the end.
        if (!useFlag) {
            value.setFlag(reader.readInt16());
        }
        value.setDepth(reader.readInt16());
        value.setChannels(reader.readInt16());
        value.setClip(reader.readPoint16().Clone());
        if (useFlag) {
            value.setHeader(new ProfileHeader());
            // Passing false makes the payload length come from the header's own fields instead of
            // a fixed four bytes.
            BitmapHeaderIo.read(value.getHeader(), reader, false);
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        AnimationHeader value = TypeHelper.tryCast(record, AnimationHeader.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
        }
        writer.writeUInt16(value.getFrames());
        writer.writeInt16(value.getRate());
        writer.writeInt16(value.getQuality());
        writer.writePoint16(value.getBounds().Clone());
        // A null header means the short layout, so the flag is written; when a header is present
        // the flag is left out, mirroring read.
        if (value.getHeader() == null) {
            writer.writeInt16(value.getFlag());
        }
        writer.writeInt16(value.getDepth());
        writer.writeInt16(value.getChannels());
        writer.writePoint16(value.getClip().Clone());
        // This is the exact complement of the earlier header check, so either the flag or the
        // header is written, never both.
        if (value.getHeader() != null) {
            BitmapHeaderIo.write(value.getHeader(), writer);
        }
    }
}
