/*
 * Reads and writes a record holding an index followed by a font structure stored in one of two
 * layouts, through NestedCodec or DataHeaderCodec. read builds a PenRecord from place[0], puts it
 * back into the slot and returns true. process writes the index and then the font.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.DataHeaderCodec;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.NestedCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.ExtendedLogFont;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PenRecord;

public class ChoiceRecordHandler extends ResultHandler {
  
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        PenRecord record = new PenRecord(place[0]);
        record.setIndex(reader.readInt());
        LogFont logFont;
        // the remaining record size decides which layout is stored
        if (record.getSize() - 12 > 320) {
            logFont = NestedCodec.readNested(reader);
        } else {
            logFont = DataHeaderCodec.readDataHeader(reader);
        }
        record.setPen(logFont);
        place[0] = record;
        return true;
    }
  
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        PenRecord penRecord = TypeUtils.cast(record, PenRecord.class);
        writer.writeInt(penRecord.getIndex());
        LogFont pen = penRecord.getPen();
        // On write the layout follows the font's runtime type rather than the size: only an
        // ExtendedLogFont is written nested, and any other LogFont goes through the data-header
        // codec.
        if (TypeUtils.is(pen, ExtendedLogFont.class)) {
            NestedCodec.writeNested(writer, (ExtendedLogFont)pen);
        } else {
            DataHeaderCodec.writeDataHeader(writer, pen);
        }
    }
}
