/*
 * Reads and writes a four-int spacing record as a TextSpacing: left, right and top spacing are
 * kept, and the fourth int is read and dropped. write emits the three kept values followed by a
 * zero, so the record keeps its four-int length, but any original fourth value becomes zero after
 * a round trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextSpacing;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ColorRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] headers, DataReader reader, ReadContext context) {
        TextSpacing record = new TextSpacing(headers[0]);
        record.setLeftSpacing(reader.readInt());
        record.setRightSpacing(reader.readInt());
        record.setTopSpacing(reader.readInt());
        // the fourth value is skipped
        reader.readInt();
        headers[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader header, DataWriter writer, WriteContext context) {
        // A plain cast, so a header of any other type fails with ClassCastException.
        TextSpacing record = (TextSpacing) header;
        writer.writeInt(record.getLeftSpacing());
        writer.writeInt(record.getRightSpacing());
        writer.writeInt(record.getTopSpacing());
        writer.writeInt(0);
    }
}
