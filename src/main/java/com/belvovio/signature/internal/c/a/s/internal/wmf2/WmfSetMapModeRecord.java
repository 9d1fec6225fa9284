/*
 * Reads one 16-bit map mode, rejects values that are not defined MapMode constants with a log
 * message and false, and otherwise stores it in a MapModeRecord that replaces record[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.MapMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.records.MapModeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetMapModeRecord extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        MapModeRecord valueRecord = new MapModeRecord(record[0]);

        // Only one value is read, so the reader is not kept in a variable.
        int mapMode = new BinaryReader(recordStream).readUInt16();

        if (!Enum.isDefined(TypeHelper.toType(MapMode.class), mapMode)) {
            Debug2.logLine("Invalid MapMode for WmfSetMapMode");
            return false;
        }

        // The mask keeps only the low 16 bits of the unsigned value before it is stored.
        valueRecord.setMapMode(mapMode & 65535);
        record[0] = valueRecord;
        return true;
    }
}
