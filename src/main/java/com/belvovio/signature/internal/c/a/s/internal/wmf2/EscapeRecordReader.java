/*
 * Reads an escape function code, validates it against PropertyMember, and passes the rest of the
 * record to the handler EscapeHandlerRegistry returns for that code. A code outside the enum, or a
 * handler reporting failure, logs a message and returns false, leaving result[0] as it was.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.metafile.escape.EscapeRecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.PropertyMember;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.escape.EscapeHandlerRegistry;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EscapeRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        IntPairRecord r = new IntPairRecord(result[0]);
        int escFunc1 = reader.readUInt16();
        if (!Enum.isDefined(TypeHelper.typeOf(PropertyMember.class), escFunc1)) {
            // Invalid escape code
            Debug2.logLine("Invalid WmfMetafileEscape for WmfEscapeRecord");
            return false;
        }
        // Stored masked to 16 bits, so the lookup key matches the unsigned value read.
        r.setFirst(escFunc1 & 0xFFFF);

        EscapeRecordHandler handler = EscapeHandlerRegistry.getHandler(r.getFirst());
        // The one-slot array lets the handler replace the record with its own instance; reading
        // the slot back into r keeps any replacement.
        IntPairRecord[] res = new IntPairRecord[]{r};
        // The handler continues on the same BinaryReader, right after the two-byte code.
        boolean readOk = handler.readRecord(res, reader);
        r = res[0];
        if (!readOk) {
            // Uses r as the handler left it, so the logged code comes from the record now in the
            // slot.
            Debug2.logLine(StringHelper.concat("Unable to read WmfEscapeRecord; WmfMetafileEscape:",
                    EnumFormatter.format(PropertyMember.class, r.getFirst())));
            return false;
        }
        result[0] = r;
        return true;
    }

}
