/*
 * Writes a FontProperties record as fourteen fields in a fixed order, from weight through the
 * panose value last. Each field goes through the write overload for its own type, with no masking.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.FontProperties;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class PropertiesWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        FontProperties font = (FontProperties) entry;
        // With no masking, the number of bytes each field takes depends on the return type of its
        // getter.
        writer.write(font.getWeight());
        writer.write(font.getPitch());
        writer.write(font.getSpacing());
        writer.write(font.getLineHeight());
        writer.write(font.getSize());
        writer.write(font.getItalicFlag());
        writer.write(font.getBoldFlag());
        writer.write(font.getUnderlineFlag());
        writer.write(font.getStrikeFlag());
        writer.write(font.getCharsetCode());
        writer.write(font.getFamilyCode());
        writer.write(font.getPitchFamily());
        writer.write(font.getOutPrecision());
        writer.write(font.getPanose());
    }
}
