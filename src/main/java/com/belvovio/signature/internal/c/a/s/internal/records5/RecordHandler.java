/*
 * Base for readers of one record kind: readRecordHeader fills the common header, and each subclass
 * reads the body.
 */
package com.belvovio.signature.internal.c.a.s.internal.records5;

import com.belvovio.signature.internal.gdiplus.enums.EmfPlusRecordType2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public abstract class RecordHandler {
    public static boolean readRecordHeader(RecordBase recordBase, Stream stream) {
        boolean isKnownType = true;
        BinaryReader reader = new BinaryReader(stream);
        short type = (short) reader.readUInt16();
        // An unknown type is not stored, but the flags, size and data size are still read, so all
        // 12 header bytes are consumed and the caller can skip the body.
        if (Enum.isDefined(TypeHelper.typeOf(EmfPlusRecordType2.class), type)) {
            recordBase.setType(type);
        } else {
            isKnownType = false;
        }

        recordBase.setFlags(reader.readInt16());
        recordBase.setSize(reader.readInt32());
        recordBase.setDataSize(reader.readInt32());
        return isKnownType;
    }

    /**
     * The record arrives in a one-element array so a handler can replace it; the result tells the
     * caller whether to keep the record.
     */
    public abstract boolean readRecordBody(RecordBase[] recordBase, Stream stream);
}
