/*
 * Defines readers that fill a one-element array, used as an output slot, from a stream. A shared
 * helper reads the record header.
 */
package com.belvovio.signature.internal.readers;

import com.belvovio.signature.internal.c.a.s.internal.enums.PdfName;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public abstract class RecordReader {
    public abstract boolean readRecord(RecordBase[] recordRef, Stream2 source);

    /**
     * record[0] must be non-null. The method reads six bytes, a 32-bit size and then a 16-bit
     * function code. The position is set to size even when the code is not a defined PdfName value
     * and false is returned.
     */
    public static boolean readValidatedRecord(RecordBase[] record, Stream2 source) {
        boolean isValid = true;
        BinaryReader reader = new BinaryReader(source);
        record[0].setExtra(source.getPosition() & 4294967295L);
        long size = reader.readUInt32();
        int function = reader.readUInt16();
        if (Enum.isDefined(TypeHelper.getType(PdfName.class), function)) {
            record[0].setLength(function & 65535);
        } else {
            isValid = false;
        }
        record[0].setPosition(size);
        return isValid;
    }
}
