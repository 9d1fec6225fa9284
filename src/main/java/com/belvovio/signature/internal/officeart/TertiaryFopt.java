/*
 * Reads and writes a property table record with version 3 and type 0xF122, whose header length and
 * instance describe the RecordList that follows. readCore validates the header, builds the
 * RecordList from the header's length and instance, then reads it; writeCore derives the instance
 * from the table's record count and back-patches the length once the table is written. The start
 * and end of each read are logged to TraceLog.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.TraceLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class TertiaryFopt extends AbstractMlVisitor {
    /**
     * Null until readCore or setTable runs; writeCore dereferences it, so a table has to be in
     * place before writing.
     */
    private RecordList table;
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();

    public RecordList getTable() {
        return table;
    }

    public void setTable(RecordList value) {
        table = value;
    }

    public OfficeArtRecordHeader getHeader() {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader value) {
        header = value;
    }

    public static OfficeArtRecordHeaderMatcher createRecordHeader() {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short) 3);
        template.setType(0xF122);
        return template;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        // Logged before validation, so a header mismatch leaves a start entry with no matching end
        // entry.
        TraceLog.getInstance().log("OfficeArtTertiaryFopt start");
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createRecordHeader(), reader)) {
            throw new FormatException2("'OfficeArtFOPT' structure is not valid");
        }
        getHeader().read(reader);
        // The header's length, cast to int, and its instance are passed to RecordList before it
        // reads.
        setTable(new RecordList((int) getHeader().getLength(), getHeader().getInstance()));
        getTable().read(reader);
        TraceLog.getInstance().log("OfficeArtTertiaryFopt end");
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        setHeader(createRecordHeader().toRecordHeader());

        getHeader().setInstance((short) getTable().getRecords().size());

        long currentPosition = writer.getStream().getPosition();
        getHeader().write(writer);
        getTable().write(writer);
        long newPosition = writer.getStream().getPosition();

        // Rewrite the 8-byte header now that the record length is known
        writer.getStream().setPosition(currentPosition);
        // A header at 40 with the stream ending at 90 records 90 - 40 - 8 = 42, the table bytes
        // alone.
        getHeader().setLength(newPosition - currentPosition - 8);
        getHeader().write(writer);
        writer.getStream().setPosition(newPosition);
    }

}
