/*
 * Reads and writes a RecordHeader followed by an OptionalDateTimeRecord body, header first in both
 * directions. Before the body reads, its present flag may be set from a BooleanValue, so that flag
 * is in effect during the body's read. write emits header and body as they stand without touching
 * the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PropertyPair extends AbstractMlVisitor {
    private RecordHeader header = new RecordHeader();
    private OptionalDateTimeRecord body = new OptionalDateTimeRecord();

    public RecordHeader getHeader() {
        return header;
    }

    public void setHeader(RecordHeader value) {
        header = value;
    }

    public OptionalDateTimeRecord getBody() {
        return body;
    }

    public void setBody(OptionalDateTimeRecord value) {
        body = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        getHeader().readFrom(reader);
        // When tryCast gives null, the body's present flag keeps whatever value it already had.
        BooleanValue flag = TypeConverter.tryCast(reader, BooleanValue.class);
        if (flag != null) {
            getBody().setPresent(((Boolean) flag.getValue()).booleanValue());
        }
        getBody().readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        getHeader().writeTo(writer);
        getBody().writeTo(writer);
    }
}
