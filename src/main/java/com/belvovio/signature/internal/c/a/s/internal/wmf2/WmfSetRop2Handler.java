/*
 * Validates a draw-mode value against Rop2ModeEnum and, if it is defined, stores it in a
 * LengthRecord2 copied from the incoming header; a signed value may follow it. An undefined value
 * logs a message, returns false and leaves records[0] unchanged, although the value has already
 * been consumed from the stream. Otherwise the record replaces records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.Rop2ModeEnum;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.LengthRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetRop2Handler extends RecordReader {
    public WmfSetRop2Handler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        LengthRecord2 record = new LengthRecord2(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        int drawMode;
        if (Enum.isDefined(TypeHelper.getEnumType(Rop2ModeEnum.class), drawMode = reader.readUInt16())) {
            // The mask keeps the low 16 bits, and the validated value goes into the byteCount
            // field unchanged.
            record.setByteCount(drawMode & '\uffff');
            // The header's unsigned position gates the extra read. A position of 4 reads nothing
            // more; a position of 5 also reads the checksum.
            if ((record.getPosition() & 0xffffffffL) > 4L) {
                record.setChecksum(reader.readInt16());
            }

            records[0] = record;
            return true;
        } else {
            Debug2.logLine("Invalid DrawMode for WmfSetRop2");
            return false;
        }
    }
}
