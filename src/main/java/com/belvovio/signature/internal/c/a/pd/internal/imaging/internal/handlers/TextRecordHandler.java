/*
 * Reads and writes a V4Header record laid out as a bounds rectangle followed by a first and a
 * second point, using RectangleIo and IntPointCodec. read wraps the header already in blocks[0]
 * and replaces that slot with the filled record. write emits the same three parts in the same
 * order, so a change to the layout must be made in both methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.V4Header;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class TextRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        V4Header record = new V4Header(blocks[0]);
        record.setBounds(RectangleIo.readRectangle(reader));
        record.setFirstPoint(IntPointCodec.readPoint(reader));
        record.setSecondPoint(IntPointCodec.readPoint(reader));
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is given the class the block must have, which is the V4Header that read
        // created; the getters below depend on it.
        V4Header header = TypeHelper.cast(block, V4Header.class);
        RectangleIo.writeRectangle(writer, header.getBounds());
        IntPointCodec.writePoint(writer, header.getFirstPoint());
        IntPointCodec.writePoint(writer, header.getSecondPoint());
    }
}
