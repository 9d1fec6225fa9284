/*
 * Defines the parsing steps shared by EMF+ record filters: a static reader for the 12-byte record
 * header and an abstract per-type body reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf2;

import com.belvovio.signature.internal.c.a.s.internal.emf.EmfPlusRecordType2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public abstract class StreamFilter {

    /**
     * Reads type, flags, size and data size in that order (2+2+4+4 bytes), even when the type is
     * not a defined EmfPlusRecordType2 value; in that case the type is left unset and false is
     * returned.
     */
    public static boolean read(RecordBase record, Stream2 stream) {
        boolean retval = true;
        BinaryReader binaryReader = new BinaryReader(stream);

        short recordType = binaryReader.readInt16();
        if (Enum.isDefined(TypeHelper.toType(EmfPlusRecordType2.class), recordType))
            record.setType(recordType);
        else {
            retval = false;
        }

        record.setFlags(binaryReader.readInt16());
        record.setSize(binaryReader.readInt32());

        record.setDataSize(binaryReader.readInt32());
        return retval;
    }

    public abstract boolean read(RecordBase[] record, Stream2 stream);
}
