/*
 * Reads a polygon-fill-mode record into a CounterRecord built from record[0]. The 16-bit mode must
 * be a defined PolyFillMode, and any other value logs a message and returns false. When
 * getPosition() exceeds 4, a further signed short is also read.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.PolyFillMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.CounterRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetPolyFillModeRecord extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 polyFillModeStream) {
        CounterRecord counterRecord = new CounterRecord(record[0]);
        BinaryReader polyFillModeReader = new BinaryReader(polyFillModeStream);
        int polyFillMode = polyFillModeReader.readUInt16();

        // The check runs before anything is stored, so an undefined mode leaves record[0] as the
        // caller passed it.
        if (!Enum.isDefined(TypeHelper.toType(PolyFillMode.class), polyFillMode)) {
            Debug2.logLine("Invalid PolyFillMode for WmfSetPolyfillMode");
            return false;
        }

        // The fill mode is kept in the count field, masked to 16 bits.
        counterRecord.setCount(polyFillMode & 65535);

        // For example, 6 reads the trailing short and 4 does not, so records of minimum size never
        // read past their end.
        if ((counterRecord.getPosition() & 0xffffffffL) > 4) {
            counterRecord.setStep(polyFillModeReader.readShort());
        }

        record[0] = counterRecord;
        return true;
    }
}
