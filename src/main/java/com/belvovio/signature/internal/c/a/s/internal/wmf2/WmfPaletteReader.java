/*
 * Fills an existing ExtendedRecord in place from 18 bytes of header data, validating two of its
 * fields against enums.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.enums.ExtendedLevel;
import com.belvovio.signature.internal.c.a.s.internal.enums.ExtendedMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Does not extend RecordReader, and it mutates record[0] rather than replacing it, so the caller
 * must supply a non-null element.
 */
public class WmfPaletteReader {
    /**
     * Returns false when mode or level is undefined; the fields set before the failing check stay
     * set.
     */
    public final boolean read(ExtendedRecord[] record, Stream2 recordStream) {

        BinaryReader reader = new BinaryReader(recordStream);

        int mode = reader.readUInt16();

        // The mode is checked before anything is stored, so an unknown mode leaves record[0]
        // untouched.
        if (!Enum.isDefined(TypeHelper.toType(ExtendedMode.class), mode)) {
            return false;
        }

        record[0].setMode(mode & 65535);

        record[0].setHeaderSize(reader.readUInt16());

        int level = reader.readUInt16();

        // By this point the mode and header size are already stored.
        if (!Enum.isDefined(TypeHelper.toType(ExtendedLevel.class), level)) {
            return false;
        }

        record[0].setLevel(level & 65535);

        // The remaining fields alternate 32-bit and 16-bit reads, and this order fixes their byte
        // offsets.
        record[0].setSize(reader.readUInt32());
        record[0].setObjectCount(reader.readUInt16());
        record[0].setMaxRecordSize(reader.readUInt32());
        record[0].setMemberCount(reader.readUInt16());

        return true;
    }
}
