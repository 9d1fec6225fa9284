/*
 * Reads a background-mode record into a SizeFlagRecord built from record[0]. The 16-bit mode must
 * be a defined BkMode, and an undefined one logs a message and returns false. An optional trailing
 * short is read only for records longer than the minimum.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.BkMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SizeFlagRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetBkModeRecord extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 bkModeRecordStream) {
        SizeFlagRecord sizeFlagRecord = new SizeFlagRecord(record[0]);

        BinaryReader bkModeRecordReader = new BinaryReader(bkModeRecordStream);

        int bkMode = bkModeRecordReader.readUInt16();

        // An unknown mode is rejected rather than stored, so later consumers only see BkMode
        // values.
        if (!Enum.isDefined(TypeHelper.toType(BkMode.class), bkMode)) {
            Debug2.logLine("Invalid BkMode for WmfSetBkMode");
            return false;
        }

        // The mode is kept in the size field, masked to 16 bits.
        sizeFlagRecord.setSize(bkMode & 65535);

        // A value of 5 reads the extra short, while 4 or less does not, which keeps the reader
        // within short records.
        if ((sizeFlagRecord.getPosition() & 0xffffffffL) > 4) {
            sizeFlagRecord.setFlag(bkModeRecordReader.readShort());
        }

        record[0] = sizeFlagRecord;
        return true;
    }
}
