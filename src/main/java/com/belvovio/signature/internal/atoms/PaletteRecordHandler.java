/*
 * Reads and writes a record of one int value followed by a text record, held in a StyleRecordC.
 * process writes the fields in the same order that matchAll reads them.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.TextRecordIo;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordC;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PaletteRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        StyleRecordC index = new StyleRecordC(records[0]);
        index.setValue(reader.readInt());
        index.setBrush(TextRecordIo.readTextRecord(reader));
        records[0] = index;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        // A record of another type is wrapped in a new StyleRecordC rather than cast, so process
        // does not depend on the caller passing the exact type.
        StyleRecordC record = data instanceof StyleRecordC ? (StyleRecordC) data : new StyleRecordC(data);
        writer.writeInt(record.getValue());
        TextRecordIo.writeTextRecord(writer, record.getBrush());
    }
}
