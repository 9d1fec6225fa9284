/*
 * Reads and writes a fixed record (version 0, instance 4, type 0xF11E, length 16) holding exactly
 * four PropertyRecord entries. The header is checked against that template on read, and on write
 * it is rebuilt from the template, so the written length is always 16 whatever the entries hold.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SplitMenuColorContainer extends AbstractMlVisitor {
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    private java.util.List<PropertyRecord> colors = new java.util.ArrayList<PropertyRecord>();

    public OfficeArtRecordHeader getHeader() {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader value) {
        header = value;
    }

    public java.util.List<PropertyRecord> getColors() {
        return colors;
    }

    public void setColors(java.util.List<PropertyRecord> value) {
        colors = value;
    }

    public static OfficeArtRecordHeaderMatcher createRecordHeader() {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short) 0);
        template.setInstance((short) 4);
        template.setType(0xF11E);
        template.setLength(16);

        return template;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createRecordHeader(), reader)) {
            throw new FormatException2("'OfficeArtSplitMenuColorContainer' structure is not valid");
        }
        getHeader().read(reader);
        // Always four entries, regardless of the header; they are appended, so reading into a used
        // object leaves earlier entries ahead of the new ones.
        for (int i = 0; i < 4; i++) {
            PropertyRecord record = new PropertyRecord();
            record.read(reader);
            colors.add(record);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        setHeader(createRecordHeader().toRecordHeader());
        getHeader().write(writer);
        // Only the first four entries are written; a list with fewer than four makes colors.get
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            colors.get(i).write(writer);
        }
    }
}
