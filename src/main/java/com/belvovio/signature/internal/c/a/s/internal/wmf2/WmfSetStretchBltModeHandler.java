/*
 * Checks a stretch-mode value against StretchModeEnum before filling a CountFlagRecord copied from
 * the incoming header record. The value goes into count, and a signed flag may follow it. An
 * undefined value is logged, false is returned and records[0] keeps the original record, though
 * the value has already been consumed from the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.StretchModeEnum;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.CountFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetStretchBltModeHandler extends RecordReader {
    public WmfSetStretchBltModeHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        CountFlagRecord record = new CountFlagRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        int stretchMode;
        if (Enum.isDefined(TypeHelper.getEnumType(StretchModeEnum.class), stretchMode = reader.readUInt16())) {
            // Masking keeps the low 16 bits, so count holds a value in 0..65535.
            record.setCount(stretchMode & '\uffff');
            // The comparison is unsigned. A position of 6 reads the flag and a position of 4 or
            // less does not; a negative int position masks to a large value, so it also reads the
            // flag.
            if ((record.getPosition() & 0xffffffffL) > 4L) {
                record.setFlag(reader.readInt16());
            }

            records[0] = record;
            return true;
        } else {
            Debug2.logLine("Invalid StretchMode for WmfSetStretchBltMode");
            return false;
        }
    }
}
