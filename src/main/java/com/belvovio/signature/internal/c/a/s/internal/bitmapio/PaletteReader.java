/*
 * Reads three consecutive Int32 values as start, end and step, 12 bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.StepRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PaletteReader {
        public static StepRecord readPalette(BinaryReader reader) {
            StepRecord record = new StepRecord();
            record.setStart(reader.readInt32());
            record.setEnd(reader.readInt32());
            record.setStep(reader.readInt32());
            return record;
    }
}
