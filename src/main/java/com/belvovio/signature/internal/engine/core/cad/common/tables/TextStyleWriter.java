/*
 * Writes the STYLE table: the shared header with the style name and flag, then fixed height, width
 * factor, oblique angle, generation flag, last height and the two font names.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class TextStyleWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "STYLE";
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        TextStyle textstyle = (TextStyle)record;
        writeRecordHeader(textstyle, textstyle.getStyleName(), "AcDbTextStyleTableRecord", textstyle.getStyleFlag(), writer);

        writer.write(40, textstyle.getFixedHeight());
        writer.write(41, textstyle.getWidthFactor());
        writer.write(50, textstyle.getObliqueAngle());
        // Group 71 sits between 50 and 42, so the output is not in code order; the stream follows
        // these calls exactly.
        writer.write(71, textstyle.getTextGenerationFlag());
        writer.write(42, textstyle.getLastHeight());
        writer.writeEntry(3, textstyle.getPrimaryFontName());
        writer.write(4, textstyle.getBigFontName());
    }
}
