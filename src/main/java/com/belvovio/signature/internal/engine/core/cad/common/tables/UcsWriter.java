/*
 * Writes the UCS table: the shared header with the name and standard flags, then origin and X and
 * Y axis directions as three-code points. Elevation, the base UCS handle and the orthographic type
 * with its origin follow.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class UcsWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "UCS";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        UcsRecord ucsRecord = (UcsRecord)record;
        writeRecordHeader(ucsRecord, ucsRecord.getName(), "AcDbUCSTableRecord", ucsRecord.getStandardFlagValues(), writer);

        writer.writeEntry(10, 20, 30, ucsRecord.getOrigin());
        writer.writeEntry(11, 21, 31, ucsRecord.getDirectionX());
        writer.writeEntry(12, 22, 32, ucsRecord.getDirectionY());
        writer.write(79, ucsRecord.getAttribute79());
        writer.write(146, ucsRecord.getElevation());
        writer.write(346, ucsRecord.getBaseUCSHandle());
        // The orthographic type (71) comes right before its origin in 13/23/33, after the 146
        // elevation and the 346 handle.
        writer.write(71, ucsRecord.getOrthographicType());
        writer.write(13, 23, 33, ucsRecord.getOrthographicTypeOrigin());
    }
}
