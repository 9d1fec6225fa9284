/*
 * Reads and writes a record of a bounding rectangle, an int count and that many points encoded by
 * ShortPointIo, held in an ItemRecordD. matchAll feeds the count straight into the point reader.
 * process writes the count from the items array, keeping the output count equal to the points
 * written after it.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordD;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PolyPointRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        ItemRecordD header = new ItemRecordD(records[0]);
        header.writeHeader(RectangleIO.readRectangle(reader));
        // The count comes from the stream just before the points and is not kept on the record
        // separately.
        header.setItems(ShortPointIo.readShortPoints(reader.readInt(), reader));
        records[0] = header;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        ItemRecordD record = TypeUtils.cast(data, ItemRecordD.class);
        RectangleIO.writeRectangle(writer, record.getHeader());
        // The count is recomputed from the array here, so the value originally read is not reused.
        writer.writeInt(record.getItems().length);
        ShortPointIo.writeShortPoints(writer, record.getItems());
    }
}
